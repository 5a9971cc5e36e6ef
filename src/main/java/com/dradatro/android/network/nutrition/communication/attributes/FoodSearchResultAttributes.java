package com.dradatro.android.network.nutrition.communication.attributes;

import com.dradatro.android.network.base.data.Attributes;

/**
 * A food found by a food search.
 */
public class FoodSearchResultAttributes extends Attributes {
}
