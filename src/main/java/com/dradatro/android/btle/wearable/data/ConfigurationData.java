/*
 * Holds the wristband configuration: display unit and time format, a test-mode switch, an
 * operating mode, watch-hand and assignment state, step and sleep detection thresholds,
 * advertising and transmission settings, and which sub-views are enabled. The static constants
 * give bit positions and masks for packing some of these values into bytes, and the class comment
 * draws one such byte layout. The fields themselves are plain booleans, ints, a long and a float,
 * each with a getter and a setter that stores the value unchecked. None of the methods pack or
 * unpack bytes. Defaults come only from the field initializers.
 */
package com.dradatro.android.btle.wearable.data;

import app.core.Payload;

/**
 * Configuration state information of wristband.
 * <br /><br />
 *
 * * bit: | 7 | 6 | 5 | 4 | 3 | 2 | 1 | 0
 * *      |A  |WP |HRME|ATM|CME|DME|SME|TME
 *
 *
 * TME = At least the time SubView has been enabled
 * SME=At least the step SubView has been enabled
 * DME=At least the distance SubView has been enabled
 * CME=At least the calories SubView has been enabled
 * ATM=At least the ActiveTime SubView has been enabled
 * HRME=At least the heartrate SubView has been enabled
 */
public class ConfigurationData extends Payload {

    private static final long serialVersionUID = -5746920109156651025L;

    /**
     * These constants imply one byte layout: bit 0 unit, bit 1 time format, bit 2 test mode, bits
     * 3 and 4 mode, bit 6 watch-hand position known, and bit 7 assigned. No constant names bit 5.
     * Each single-bit _MASK equals 1 << its _BIT; for example, ASSIGNED_MASK is 128.
     */
    public static final int UNIT_BIT = 0;
    public static final int UNIT_MASK = 1 << UNIT_BIT;
    public static final int TIME_FORMAT_BIT = 1;
    public static final int TIME_FORMAT_MASK = 1 << TIME_FORMAT_BIT;
    public static final int TEST_MODE_BIT = 2;
    public static final int TEST_MODE_MASK = 1 << TEST_MODE_BIT;
    public static final int MODE_L_BIT = 3;
    public static final int MODE_H_BIT = 4;
    /**
     * A two-bit field: (1 << 4) | (1 << 3) = 16 | 8 = 24. A mode value v sits at v << MODE_L_BIT
     * and reads back as (b & MODE_MASK) >> MODE_L_BIT. For example, MODE_VIEWER (2) becomes 16,
     * and MODE_CALIBRATION (3) fills the whole mask, 24.
     */
    public static final int MODE_MASK = (1 << MODE_H_BIT) | (1 << MODE_L_BIT);
    public static final int WATCH_HAND_POSITION_KNOWN_BIT = 6;
    public static final int WATCH_HAND_POSITION_KNOWN_MASK = 1 << WATCH_HAND_POSITION_KNOWN_BIT;
    public static final int ASSIGNED_BIT = 7;
    public static final int ASSIGNED_MASK = 1 << ASSIGNED_BIT;

    /**
     * Sub-view enable positions 0 to 5, matching TME through HRME in the class comment. The field
     * defaults below, with time, steps, calories and active minutes on, correspond to 1 + 2 + 8 +
     * 16 = 27.
     */
    public static final int TIME_MODE_EN = 0;
    public static final int TIME_MODE_EN_MASK = 1 << TIME_MODE_EN;
    public static final int STEPS_MODE_EN = 1;
    public static final int STEPS_MODE_EN_MASK = 1 << STEPS_MODE_EN;
    public static final int DISTANCE_MODE_EN = 2;
    public static final int DISTANCE_MODE_EN_MASK = 1 << DISTANCE_MODE_EN;
    public static final int CALORIES_MODE_EN = 3;
    public static final int CALORIES_MODE_EN_MASK = 1 << CALORIES_MODE_EN;
    public static final int ACTIVITY_TIME_MODE_EN = 4;
    public static final int ACTIVITY_TIME_MODE_EN_MASK = 1 << ACTIVITY_TIME_MODE_EN;
    public static final int HEART_RATE_MODE_EN = 5;
    public static final int HEART_RATE_MODE_EN_MASK = 1 << HEART_RATE_MODE_EN;

    /**
     * The four modes, 0 to 3, are exactly the values that fit the two-bit MODE_MASK field.
     */
    public static final int MODE_TIME = 0;
    public static final int MODE_SLEEP = 1;
    public static final int MODE_VIEWER = 2;
    public static final int MODE_CALIBRATION = 3;

    /**
     * Starts false, and only setMetric changes it.
     */
    private boolean metric = false;
    /**
     * If true, display shows 12hour format with suffix <br>
     * If false, display shows 24hour format <br>
     */
    private boolean timeFormat12 = true;
    /**
     * No initializer, so it starts false like any unset boolean field.
     */
    private boolean watchHandPositionKnown;
    private boolean testModeEnabled = false;
    /**
     * Starts at MODE_TIME (0).
     */
    private int mode = MODE_TIME;
    private boolean deviceAssigned = false;
    /**
     * Step and sleep thresholds default to a symmetric band of +6 and -6. The setters do not check
     * that an upper value stays above its lower one.
     */
    private int mStepUpThr = 6;
    private int mStepLowThr = -6;
    /**
     * Defaults to 60 and is stored as given, with no range check.
     */
    private int mCorrelationThreshold = 60;
    private int mSleepUpThr = 6;
    private int mSleepLowThr = -6;
    /* advanced configuration */
    private int mSmartPedometerDelay = 12;
    private int mMaxStep = 255;

    /**
     * Starts at 0 until setLastSleepTime is called.
     */
    private long mLastSleepTime = 0;
    /**
     * The only float field. The interval starts at 1 and the duration at 0, and neither setter
     * checks its range.
     */
    private float mAdvInterval = 1;
    private int mAdvDuration = 0;
    /**
     * Defaults to 4 and is stored unchecked.
     */
    private int mTransmissionPower = 4;
    /**
     * The defaults leave distance and heart rate off and the other four on. Each flag is
     * independent, so nothing here stops all six from being turned off at once.
     */
    private boolean mTimeSubViewEnable = true;
    private boolean mStepsSubViewEnable = true;
    private boolean mDistanceSubViewEnable = false;
    private boolean mCaloriesSubViewEnable = true;
    private boolean mActiveMinutesSubViewEnable = true;
    private boolean mHeartRateSubViewEnable = false;


    public boolean isMetric() {
        return metric;
    }

    public void setMetric(boolean metric) {
        this.metric = metric;
    }

    public boolean isTimeFormat12() {
        return timeFormat12;
    }

    public void setTimeFormat12(boolean timeFormat12) {
        this.timeFormat12 = timeFormat12;
    }

    public boolean isTestModeEnabled() {
        return testModeEnabled;
    }

    public void setTestModeEnabled(boolean testModeEnabled) {
        this.testModeEnabled = testModeEnabled;
    }

    public int getMode() {
        return mode;
    }

    /**
     * Accepts any int. Only MODE_TIME through MODE_CALIBRATION fit the two bits that MODE_MASK
     * covers, so larger values would spill outside it if packed.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }


    public boolean isWatchHandPositionKnown() {
        return watchHandPositionKnown;
    }

    public void setWatchHandPositionKnown(boolean watchHandPositionKnown) {
        this.watchHandPositionKnown = watchHandPositionKnown;
    }


    public boolean isDeviceAssigned() {
        return deviceAssigned;
    }

    public void setDeviceAssigned(boolean deviceAssigned) {
        this.deviceAssigned = deviceAssigned;
    }

    public int getStepUpThr() {
        return mStepUpThr;
    }

    public void setStepUpThr(int stepUpThr) {
        this.mStepUpThr = stepUpThr;
    }

    public int getStepLowThr() {
        return mStepLowThr;
    }

    public void setStepLowThr(int stepLowThr) {
        this.mStepLowThr = stepLowThr;
    }

    public int getCorrelationThreshold() {
        return mCorrelationThreshold;
    }

    public void setCorrelationThreshold(int correlationThreshold) {
        this.mCorrelationThreshold = correlationThreshold;
    }

    public int getSleepUpThr() {
        return mSleepUpThr;
    }

    public void setSleepUpThr(int SleepUpThr) {
        this.mSleepUpThr = SleepUpThr;
    }

    public int getSleepLowThr() {
        return mSleepLowThr;
    }

    public void setSleepLowThr(int SleepLowThr) {
        this.mSleepLowThr = SleepLowThr;
    }

    public int getSmartPedometerDelay() {
        return mSmartPedometerDelay;
    }

    public void setSmartPedometerDelay(int smartPedometerDelay) {
        this.mSmartPedometerDelay = smartPedometerDelay;
    }

    public int getMaxStep() {
        return mMaxStep;
    }

    public void setMaxStep(int maxStep) {
        this.mMaxStep = maxStep;
    }

    public long getLastSleepTime() {
        return mLastSleepTime;
    }

    public void setLastSleepTime(long lastSleepTime) {
        this.mLastSleepTime = lastSleepTime;
    }

    public float getAdvInterval() {
        return mAdvInterval;
    }

    public void setAdvInterval(float advInterval) {
        this.mAdvInterval = advInterval;
    }

    public int getAdvDuration() {
        return mAdvDuration;
    }

    public void setAdvDuration(int duration) {
        mAdvDuration = duration;
    }

    public int getTransmissionPower() {
        return mTransmissionPower;
    }

    public void setTransmissionPower(int transmissionPower) {
        this.mTransmissionPower = transmissionPower;
    }

    public boolean isTimeSubViewEnable() {
        return mTimeSubViewEnable;
    }

    public void setTimeSubViewEnable(boolean timeSubViewEnable) {
        this.mTimeSubViewEnable = timeSubViewEnable;
    }

    public boolean isStepsSubViewEnable() {
        return mStepsSubViewEnable;
    }

    public void setStepsSubViewEnable(boolean stepsSubViewEnable) {
        this.mStepsSubViewEnable = stepsSubViewEnable;
    }

    public boolean isDistanceSubViewEnable() {
        return mDistanceSubViewEnable;
    }

    public void setDistanceSubViewEnable(boolean distanceSubViewEnable) {
        this.mDistanceSubViewEnable = distanceSubViewEnable;
    }

    public boolean isCaloriesSubViewEnable() {
        return mCaloriesSubViewEnable;
    }

    public void setCaloriesSubViewEnable(boolean caloriesSubViewEnable) {
        this.mCaloriesSubViewEnable = caloriesSubViewEnable;
    }

    public boolean isActiveMinutesSubViewEnable() {
        return mActiveMinutesSubViewEnable;
    }

    public void setActiveMinutesSubViewEnable(boolean activeMinutesSubViewEnable) {
        this.mActiveMinutesSubViewEnable = activeMinutesSubViewEnable;
    }

    public boolean isHeartRateSubViewEnable() {
        return mHeartRateSubViewEnable;
    }

    public void setHeartRateSubViewEnable(boolean heartRateSubViewEnable) {
        this.mHeartRateSubViewEnable = heartRateSubViewEnable;
    }

}
