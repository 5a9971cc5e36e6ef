package com.dradatro.android.network.nutrition.communication.attributes;

import com.dradatro.android.network.base.data.Attributes;

/**
 * A serving size of a food.
 */
public class ServingAttributes extends Attributes {
}
