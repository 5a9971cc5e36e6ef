package com.dradatro.android.network.nutrition.communication.attributes;

import com.dradatro.android.network.base.data.Meta;

/**
 * Meta of the food suggestions.
 */
public class FoodSuggestionsMeta extends Meta {
}
