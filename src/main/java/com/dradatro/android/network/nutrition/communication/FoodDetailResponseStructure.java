package com.dradatro.android.network.nutrition.communication;

import com.dradatro.android.network.base.data.Attributes;
import com.dradatro.android.network.base.data.CommunicationError;
import com.dradatro.android.network.base.data.CommunicationStructure;
import com.dradatro.android.network.base.data.Meta;
import com.dradatro.android.network.nutrition.communication.attributes.FoodAttributes;

/**
 * A food with its servings included.
 */
public class FoodDetailResponseStructure extends CommunicationStructure<FoodAttributes, Attributes, Meta, CommunicationError> {
}
