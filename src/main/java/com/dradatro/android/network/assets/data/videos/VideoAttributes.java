package com.dradatro.android.network.assets.data.videos;

import com.dradatro.android.network.base.data.Attributes;

/**
 * An exercise video of the results screen.
 */
public class VideoAttributes extends Attributes {
}
