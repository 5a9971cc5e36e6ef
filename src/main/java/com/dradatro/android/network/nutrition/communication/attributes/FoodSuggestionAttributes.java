package com.dradatro.android.network.nutrition.communication.attributes;

import com.dradatro.android.network.base.data.Attributes;

/**
 * A food suggested for tracking.
 */
public class FoodSuggestionAttributes extends Attributes {
}
