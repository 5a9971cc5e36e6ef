/*
 * Holds battery-related settings: a vibration-disable flag, three voltage thresholds, and a
 * sliding window length and vote count, each with a getter and setter.
 */
package com.dradatro.android.btle.wearable.data;

import app.core.Payload;

public class BatteryConfigData extends Payload {

    private static final long serialVersionUID = 6840180287451713869L;

    /**
     * No initializer, so it starts false like any unset boolean field.
     */
    private boolean vibrationDisabled;
    /**
     * Defaults are 2100 for vibration, 2200 for shutdown and 2800 for restore. The setters enforce
     * no ordering among these three thresholds.
     */
    private int vibrationThresholdVoltage = 2100;
    private int shutdownThresholdVoltage = 2200;
    private int restoreThresholdVoltage = 2800;
    /**
     * Defaults to a window of 3 with a vote count of 2. The setters do not check that the vote
     * count stays within the window length or that either is positive.
     */
    private int slidingWindowLength = 3;
    private int slidingWindowVoteCount = 2;

    public boolean isVibrationDisabled() {
        return vibrationDisabled;
    }

    public void setVibrationDisabled(boolean vibrationDisabled) {
        this.vibrationDisabled = vibrationDisabled;
    }

    public int getVibrationThresholdVoltage() {
        return vibrationThresholdVoltage;
    }

    public void setVibrationThresholdVoltage(int vibrationThresholdVoltage) {
        this.vibrationThresholdVoltage = vibrationThresholdVoltage;
    }

    public int getShutdownThresholdVoltage() {
        return shutdownThresholdVoltage;
    }

    public void setShutdownThresholdVoltage(int shutdownThresholdVoltage) {
        this.shutdownThresholdVoltage = shutdownThresholdVoltage;
    }

    public int getRestoreThresholdVoltage() {
        return restoreThresholdVoltage;
    }

    public void setRestoreThresholdVoltage(int restoreThresholdVoltage) {
        this.restoreThresholdVoltage = restoreThresholdVoltage;
    }

    public int getSlidingWindowLength() {
        return slidingWindowLength;
    }

    public void setSlidingWindowLength(int slidingWindowLength) {
        this.slidingWindowLength = slidingWindowLength;
    }

    public int getSlidingWindowVoteCount() {
        return slidingWindowVoteCount;
    }

    public void setSlidingWindowVoteCount(int slidingWindeowVoteCount) {
        this.slidingWindowVoteCount = slidingWindeowVoteCount;
    }
}
