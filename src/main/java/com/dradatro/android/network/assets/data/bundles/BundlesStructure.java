package com.dradatro.android.network.assets.data.bundles;

import com.dradatro.android.network.base.data.Attributes;
import com.dradatro.android.network.base.data.CommunicationError;
import com.dradatro.android.network.base.data.CommunicationStructure;
import com.dradatro.android.network.base.data.Meta;

/**
 * Answer of the bundles request: the bundle with its React Native archives included, the newest
 * first.
 */
public class BundlesStructure extends CommunicationStructure<Attributes, ReactNativeArchiveAttributes, Meta, CommunicationError> {
}
