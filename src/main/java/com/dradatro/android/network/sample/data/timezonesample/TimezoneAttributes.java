package com.dradatro.android.network.sample.data.timezonesample;

import com.dradatro.android.network.sample.data.base.SampleAttributes;

/**
 * A change of the phone's time zone at the start time, with the new offset.
 */
public class TimezoneAttributes extends SampleAttributes {
}
