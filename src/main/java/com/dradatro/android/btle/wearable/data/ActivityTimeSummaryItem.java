/*
 * Records when an activity was entered and left, as two long timestamps with plain getters and
 * setters.
 */
package com.dradatro.android.btle.wearable.data;

import app.core.Payload;

public class ActivityTimeSummaryItem extends Payload {

    private static final long serialVersionUID = -1934166124881899858L;
    /**
     * Both times default to 0, and the setters do not check that the deactivated time comes after
     * the activated one.
     */
    private long mActivityActivatedTime;   // activity entered timestamp
    private long mActivityDeactivatedTime; // activity leaved timestamp

    public long getActivityActivatedTime() {
        return mActivityActivatedTime;
    }

    public void setActivityActivatedTime(long activityActivatedTime) {
        this.mActivityActivatedTime = activityActivatedTime;
    }

    public long getActivityDeactivatedTime() {
        return mActivityDeactivatedTime;
    }

    public void setActivityDeactivatedTime(long activityDeactivatedTime) {
        this.mActivityDeactivatedTime = activityDeactivatedTime;
    }
}
