/*
 * Holds a start time and a list of integer ambient readings, along with a save interval constant.
 */
package com.dradatro.android.btle.wearable.data;

import java.util.ArrayList;
import java.util.List;

import app.core.Payload;

public class AmbientData extends Payload {

    /**
     * 1000 * 60 * 3 = 180000 milliseconds.
     */
    public static final int SAVE_INTERVAL = 1000 * 60 * 3; // 3 minutes, in milliseconds

    private static final long serialVersionUID = -1223432611267629509L;

    private long mStartTime;
    private List<Integer> mAmbient = new ArrayList<Integer>();

    public long getStartTime() {
        return mStartTime;
    }

    public void setStartTime(long startTime) {
        this.mStartTime = startTime;
    }

    /**
     * Returns the live list, so callers add readings to it directly; there is no setter.
     */
    public List<Integer> getAmbient() {
        return mAmbient;
    }
}
