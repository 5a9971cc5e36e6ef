package com.dradatro.android.network.nutrition.communication.attributes;

import com.dradatro.android.network.base.data.Attributes;

/**
 * A food.
 */
public class FoodAttributes extends Attributes {
}
