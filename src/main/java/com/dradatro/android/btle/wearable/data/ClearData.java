/*
 * Holds one boolean flag per kind of stored data to clear, plus a timestamp and a flag telling
 * whether one is present. Each clear flag pairs with a CLEAR_..._BIT index from 0 to 8.
 */
package com.dradatro.android.btle.wearable.data;

import app.core.Payload;

public class ClearData extends Payload {

    private static final long serialVersionUID = -460290609103157969L;

    /**
     * These indices are instance constants, not static, so they are read through an object. Flag i
     * corresponds to the value 1 << i; for example, sleep and step together give 4 + 16 = 20.
     * CLEAR_SPORT_BIT at 8 gives 256, which does not fit in one byte.
     */
    public final int CLEAR_INCLUDING_TODAY_BIT = 0;
    public final int CLEAR_KEEP_TODAY_BIT = 1;
    public final int CLEAR_SLEEP_BIT = 2;
    public final int CLEAR_HAPPY_BIT = 3;
    public final int CLEAR_STEP_BIT = 4;
    public final int CLEAR_TEMPERATURE_BIT = 5;
    public final int CLEAR_AMBIENT_BIT = 6;
    public final int CLEAR_HEART_RATE_BIT = 7;
    public final int CLEAR_SPORT_BIT = 8;

    /**
     * These flags have no access modifier, so classes in this package can set them directly. The
     * heart rate and sport flags, like mHasTimeStamp, have a getter but no setter here.
     */
    boolean mClearIncludingToday = false;
    boolean mClearKeepToday = false;
    boolean mClearSleep = false;
    boolean mClearHappy = false;
    boolean mClearStep = false;
    boolean mClearTemperature = false;
    boolean mClearAmbient = false;
    boolean mClearHeartRate = false;
    boolean mClearSport = false;

    /**
     * Defaults to 0 and has a getter only. hasTimeStamp reports the package-private mHasTimeStamp,
     * which starts false.
     */
    private long mTimestamp;
    boolean mHasTimeStamp = false;

    public boolean isClearIncludingToday() {
        return mClearIncludingToday;
    }

    public void setClearIncludingToday(boolean clearIncludingToday) {
        this.mClearIncludingToday = clearIncludingToday;
    }

    public boolean isClearKeepToday() {
        return mClearKeepToday;
    }

    public void setClearKeepToday(boolean clearKeepToday) {
        this.mClearKeepToday = clearKeepToday;
    }

    public boolean isClearSleep() {
        return mClearSleep;
    }

    public void setClearSleep(boolean clearSleep) {
        this.mClearSleep = clearSleep;
    }

    public boolean isClearHappy() {
        return mClearHappy;
    }

    public void setClearHappy(boolean clearHappy) {
        this.mClearHappy = clearHappy;
    }

    public boolean isClearStep() {
        return mClearStep;
    }

    public void setClearStep(boolean clearStep) {
        this.mClearStep = clearStep;
    }

    public boolean isClearTemperature() {
        return mClearTemperature;
    }

    public void setClearTemperature(boolean clearTemperature) {
        this.mClearTemperature = clearTemperature;
    }

    public boolean isClearAmbient() {
        return mClearAmbient;
    }

    public void setClearAmbient(boolean clearAmbient) {
        this.mClearAmbient = clearAmbient;
    }

    public boolean isClearHeartRate() {
        return mClearHeartRate;
    }

    public boolean isClearSport() {
        return mClearSport;
    }

    public boolean hasTimeStamp() {
        return mHasTimeStamp;
    }

    public long getTimestamp() {
        return mTimestamp;
    }
}
