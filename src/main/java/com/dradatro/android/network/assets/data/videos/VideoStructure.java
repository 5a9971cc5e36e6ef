package com.dradatro.android.network.assets.data.videos;

import com.dradatro.android.network.base.data.Attributes;
import com.dradatro.android.network.base.data.CommunicationError;
import com.dradatro.android.network.base.data.CommunicationStructure;
import com.dradatro.android.network.base.data.Meta;

/**
 * Answer of the exercise videos request.
 */
public class VideoStructure extends CommunicationStructure<VideoAttributes, Attributes, Meta, CommunicationError> {
}
