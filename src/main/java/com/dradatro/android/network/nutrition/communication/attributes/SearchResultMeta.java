package com.dradatro.android.network.nutrition.communication.attributes;

import com.dradatro.android.network.base.data.Meta;

/**
 * Meta of a food search page.
 */
public class SearchResultMeta extends Meta {
}
