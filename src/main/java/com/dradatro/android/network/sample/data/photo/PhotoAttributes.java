package com.dradatro.android.network.sample.data.photo;

import com.dradatro.android.network.sample.data.base.SampleAttributes;

/**
 * A photo sample taken at the start time.
 */
public class PhotoAttributes extends SampleAttributes {
}
