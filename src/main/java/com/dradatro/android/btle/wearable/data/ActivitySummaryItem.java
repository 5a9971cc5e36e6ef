/*
 * Carries one activity summary record: a timestamp plus step, distance, calorie and active-minute
 * counts, each exposed through a getter and, for the counts, a setter.
 */
package com.dradatro.android.btle.wearable.data;

import java.util.Calendar;

import app.core.Payload;

public class ActivitySummaryItem extends Payload {

    private static final long serialVersionUID = 5058997846414319834L;

    /**
     * Set to the current time in the default timezone when the item is built. There is no setter,
     * so callers change it by mutating the Calendar that getTimestamp returns.
     */
    private Calendar mTimestamp = Calendar.getInstance();
    /**
     * Counts start at 0, and the setters accept any int, negatives included.
     */
    private int mStepCount = 0;
    private int mDistance = 0;
    private int mCalories = 0;
    private int mActiveMinutes = 0;

    /**
     * Get the timestamp stored in the local timezone
     */

    public Calendar getTimestamp() {
        return mTimestamp;
    }

    public int getStepCount() {
        return mStepCount;
    }

    public void setStepCount(int stepCount) {
        this.mStepCount = stepCount;
    }

    public int getDistance() {
        return mDistance;
    }

    public void setDistance(int distance) {
        this.mDistance = distance;
    }

    public int getCalories() {
        return mCalories;
    }

    public void setCalories(int calories) {
        this.mCalories = calories;
    }

    public int getActiveMinutes() {
        return mActiveMinutes;
    }

    public void setActiveMinutes(int activeMinutes) {
        this.mActiveMinutes = activeMinutes;
    }
}
