/*
 * Holds a start time and an initially empty list of integers, both private, with no accessors
 * declared in this class.
 */
package com.dradatro.android.btle.wearable.data;

import java.util.ArrayList;
import java.util.List;

import app.core.Payload;

public class AccelerometerData extends Payload {

    private static final String TAG = "AccelerometerData";

    private static final long serialVersionUID = 2789527509727594220L;
    private long mStartTime;
    private List<Integer> mActivity = new ArrayList<Integer>();
}
