/*
 * Wraps an array of ActivitySummaryItem records that callers set and read as a whole.
 */
package com.dradatro.android.btle.wearable.data;

import app.core.Payload;

public class ActivitySummaryData extends Payload {

    public static final int ACTIVITY_SUMMARY_ITEM_LENGTH = 14;

    private static final long serialVersionUID = -5048405452444350111L;

    /**
     * Starts null, so getActivitySummary returns null until setActivitySummary is called. The
     * caller's array is stored by reference, not copied.
     */
    private ActivitySummaryItem[] mActivitySummary = null;

    public ActivitySummaryItem[] getActivitySummary() {
        return mActivitySummary;
    }

    public void setActivitySummary(ActivitySummaryItem[] activitySummary) {
        this.mActivitySummary = activitySummary;
    }
}
