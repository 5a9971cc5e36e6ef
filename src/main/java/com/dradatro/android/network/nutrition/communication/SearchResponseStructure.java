package com.dradatro.android.network.nutrition.communication;

import com.dradatro.android.network.base.data.Attributes;
import com.dradatro.android.network.base.data.CommunicationError;
import com.dradatro.android.network.base.data.CommunicationStructure;
import com.dradatro.android.network.nutrition.communication.attributes.FoodSearchResultAttributes;
import com.dradatro.android.network.nutrition.communication.attributes.SearchResultMeta;

/**
 * Answer of a food search.
 */
public class SearchResponseStructure extends CommunicationStructure<FoodSearchResultAttributes, Attributes, SearchResultMeta, CommunicationError> {
}
