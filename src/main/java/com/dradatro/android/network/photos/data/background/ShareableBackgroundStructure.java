package com.dradatro.android.network.photos.data.background;

import com.dradatro.android.network.base.data.Attributes;
import com.dradatro.android.network.base.data.CommunicationError;
import com.dradatro.android.network.base.data.CommunicationStructure;
import com.dradatro.android.network.base.data.Meta;

/**
 * Answer of the shareable backgrounds request: the backgrounds an image can be shared on.
 */
public class ShareableBackgroundStructure extends CommunicationStructure<ShareableBackgroundAttributes, Attributes, Meta, CommunicationError> {
}
