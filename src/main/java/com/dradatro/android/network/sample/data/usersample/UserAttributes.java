package com.dradatro.android.network.sample.data.usersample;

import com.dradatro.android.network.sample.data.base.SampleAttributes;

/**
 * The user as included with samples.
 */
public class UserAttributes extends SampleAttributes {
}
