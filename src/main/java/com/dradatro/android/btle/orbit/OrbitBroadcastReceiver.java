/*
 * Dispatches result broadcasts, identified by the action strings declared below, to overridable
 * hook methods. getIntentFilter builds on the base receiver's filter and adds every action of this
 * class, so registering a subclass with that filter lets onReceive see these broadcasts. onReceive
 * first passes the intent to the base receiver, then matches the action string and unpacks one
 * extra. Read actions pass the Serializable extra "getObject" cast to its data type, and write
 * actions pass the boolean extra "setSuccess". Each hook is empty by default, so a subclass
 * overrides only the results it needs.
 */
package com.dradatro.android.btle.orbit;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.dradatro.android.btle.api.BluetoothBroadcastReceiver;
import com.dradatro.android.btle.orbit.data.AccelerometerData;
import com.dradatro.android.btle.orbit.data.ViewerConfig;
import com.dradatro.android.btle.orbit.data.ActivitySummary;
import com.dradatro.android.btle.orbit.data.AlarmConfig;
import com.dradatro.android.btle.orbit.data.AmbientData;
import com.dradatro.android.btle.orbit.data.Configuration;
import com.dradatro.android.btle.orbit.data.CorrConfidents;
import com.dradatro.android.btle.orbit.data.DateData;
import com.dradatro.android.btle.orbit.data.DebugOutput;
import com.dradatro.android.btle.orbit.data.DisplayDebugData;
import com.dradatro.android.btle.orbit.data.HappyTrackingSummary;
import com.dradatro.android.btle.orbit.data.IdleNotificationConfig;
import com.dradatro.android.btle.orbit.data.MasterToken;
import com.dradatro.android.btle.orbit.data.ParameterOffset;
import com.dradatro.android.btle.orbit.data.SleepSummary;
import com.dradatro.android.btle.orbit.data.StepData;
import com.dradatro.android.btle.orbit.data.TemperatureData;
import com.dradatro.android.btle.orbit.data.UserData;

/**
 * Declared abstract though it has no abstract methods, so callers must subclass it; onReceive is
 * final, so subclasses can replace the hooks but not the dispatch.
 */
public abstract class OrbitBroadcastReceiver extends BluetoothBroadcastReceiver {
    /**
     * onReceive matches these strings by value, so a sender must broadcast exactly these texts,
     * and changing one silently stops its hook from firing. Every GET_ action carries a result
     * object and every SET_ action carries a success flag.
     */
    public static final String GET_DATE = "getDateCallback";
    public static final String SET_DATE = "setDateCallback";
    public static final String GET_USER_DATA = "getUserDataCallback";
    public static final String SET_USER_DATA = "setUserDataCallback";
    public static final String GET_CONFIG = "getConfigurationCallback";
    public static final String SET_CONFIG = "setConfigurationCallback";
    public static final String SET_VIBRATE = "setVibrateCallback";
    /**
     * The three summary actions carry their summary object in getObject, like the other GET_
     * actions.
     */
    public static final String GET_ACTIVITY_SUMMARY = "getActivitySummary";
    public static final String GET_SLEEP_SUMMARY = "getSleepSummary";
    public static final String GET_HAPPYTRACKING_SUMMARY = "getHappyTrackingSummary";
    public static final String GET_STEP_DATA = "getStepDataCallback";
    public static final String GET_AMBIENT_DATA = "getAmbientDataCallback";
    public static final String GET_TEMPERATURE_DATA = "getTemperatureDataCallback";
    public static final String GET_ACCELEROMETER_DATA = "getAccelerometerDataCallback";
    public static final String SET_CLEAR_DATA = "setClearDataCallback";
    public static final String GET_VIEWER_CONFIG = "getViewerConfigCallback";
    public static final String SET_VIEWER_CONFIG = "setViewerConfigCallback";
    public static final String SET_VIEWER = "setViewerCallback";
    public static final String GET_ALARM = "getAlarmCallback";
    public static final String SET_ALARM = "setAlarmCallback";
    public static final String SET_DISPLAY_MESSAGE = "setDisplayMessageCallback";
    public static final String GET_PARAMETER_OFFSET = "getParameterOffsetCallback";
    public static final String SET_PARAMETER_OFFSET = "setParameterOffsetCallback";
    /**
     * Handled like a write: onReceive reads only the setSuccess flag for this action.
     */
    public static final String BEGIN_FIRMWARE_UPDATE = "beginFirmwareUpadateCallback";
    public static final String SET_MODE = "setModeCallback";
    public static final String GET_IDLE_NOTIFICATION_CONFIG = "getIdleNotificationConfiguration";
    public static final String SET_IDLE_NOTIFICATION_CONFIG = "setIdleNotificationCallback";
    public static final String GET_MASTER_TOKEN = "getMasterTokenCallback";
    public static final String SET_MASTER_TOKEN = "setMasterTokenCallback";
    /**
     * Also answered with the setSuccess flag rather than an object.
     */
    public static final String START_STOP_DEBUG_OUTPUT = "startStopDebugOutput";
    /**
     * Carries a DebugOutput object in getObject.
     */
    public static final String GET_DEBUG_OUTPUT = "getDebugOutput";
    /**
     * A write result: onSetDisplayConfig receives the setSuccess flag.
     */
    public static final String SET_DISPLAY_CONFIG = "setDisplayConfig";
    public static final String GET_DISPLAY_DEBUG_DATA = "getDisplayDebugDataCallback";
    public static final String GET_CORR_CONFIDENTS = "getCorrCondfidentsCallback";
    public static final String SET_CORR_CONFIDENTS = "setCorrCondfidentsCallback";

    /**
     * Starts from the base class's filter so its actions stay registered, then adds each action of
     * this class. Every action added here has a matching branch in onReceive, so a new action
     * needs both a line here and a branch there.
     */
    public static IntentFilter getIntentFilter() {
        IntentFilter filter = BluetoothBroadcastReceiver.createIntentFilter();
        filter.addAction(GET_DATE);
        filter.addAction(SET_DATE);
        filter.addAction(GET_USER_DATA);
        filter.addAction(SET_USER_DATA);
        filter.addAction(GET_CONFIG);
        filter.addAction(SET_CONFIG);
        filter.addAction(SET_VIBRATE);
        filter.addAction(GET_ACTIVITY_SUMMARY);
        filter.addAction(GET_SLEEP_SUMMARY);
        filter.addAction(GET_HAPPYTRACKING_SUMMARY);
        filter.addAction(GET_STEP_DATA);
        filter.addAction(GET_AMBIENT_DATA);
        filter.addAction(GET_TEMPERATURE_DATA);
        filter.addAction(GET_ACCELEROMETER_DATA);
        filter.addAction(SET_CLEAR_DATA);
        filter.addAction(GET_VIEWER_CONFIG);
        filter.addAction(SET_VIEWER_CONFIG);
        filter.addAction(SET_VIEWER);
        filter.addAction(GET_ALARM);
        filter.addAction(SET_ALARM);
        filter.addAction(SET_DISPLAY_MESSAGE);
        filter.addAction(GET_PARAMETER_OFFSET);
        filter.addAction(SET_PARAMETER_OFFSET);
        filter.addAction(BEGIN_FIRMWARE_UPDATE);
        filter.addAction(SET_MODE);
        filter.addAction(GET_IDLE_NOTIFICATION_CONFIG);
        filter.addAction(SET_IDLE_NOTIFICATION_CONFIG);
        filter.addAction(GET_MASTER_TOKEN);
        filter.addAction(SET_MASTER_TOKEN);
        filter.addAction(START_STOP_DEBUG_OUTPUT);
        filter.addAction(GET_DEBUG_OUTPUT);
        filter.addAction(SET_DISPLAY_CONFIG);
        filter.addAction(GET_DISPLAY_DEBUG_DATA);
        filter.addAction(GET_CORR_CONFIDENTS);
        filter.addAction(SET_CORR_CONFIDENTS);
        return filter;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // The base receiver's handling runs for every intent, before the null checks and before
        // any hook here.
        super.onReceive(context, intent);
        // A null context or intent, or an intent without an action, is ignored and no hook is
        // called.
        if (context != null && intent != null) {
            String action = intent.getAction();
            // The action strings are all distinct, so branch order doesn't matter; actions from
            // the base filter match no branch and reach no hook of this class.
            if (action != null) {
                // Read results: getSerializableExtra returns null when getObject is absent, so the
                // hook then receives null; an object of another type throws ClassCastException at
                // the cast.
                if (action.equals(GET_DATE)) {
                    onGetDateCallback((DateData) intent.getSerializableExtra("getObject"));
                } else if (action.equals(SET_DATE)) {
                    // Write results: a missing setSuccess extra defaults to false, so it is
                    // reported the same as a failure.
                    onSetDateCallback(intent.getBooleanExtra("setSuccess", false));
                } else if (action.equals(GET_USER_DATA)) {
                    onGetUserDataCallback((UserData) intent.getSerializableExtra("getObject"));
                } else if (action.equals(SET_USER_DATA)) {
                    onSetUserDataCallback(intent.getBooleanExtra("setSuccess", false));
                } else if (action.equals(GET_CONFIG)) {
                    onGetConfigurationCallback((Configuration) intent.getSerializableExtra("getObject"));
                } else if (action.equals(SET_CONFIG)) {
                    onSetConfigurationCallback(intent.getBooleanExtra("setSuccess", false));
                } else if (action.equals(SET_VIBRATE)) {
                    onSetVibrateCallback(intent.getBooleanExtra("setSuccess", false));
                } else if (action.equals(GET_ACTIVITY_SUMMARY)) {
                    onGetActivitySummary((ActivitySummary) intent.getSerializableExtra("getObject"));
                } else if (action.equals(GET_SLEEP_SUMMARY)) {
                    onGetSleepSummary((SleepSummary) intent.getSerializableExtra("getObject"));
                } else if (action.equals(GET_HAPPYTRACKING_SUMMARY)) {
                    onGetHappyTrackingSummary((HappyTrackingSummary) intent.getSerializableExtra("getObject"));
                } else if (action.equals(GET_STEP_DATA)) {
                    onGetStepData((StepData) intent.getSerializableExtra("getObject"));
                } else if (action.equals(GET_AMBIENT_DATA)) {
                    onGetAmbientData((AmbientData) intent.getSerializableExtra("getObject"));
                } else if (action.equals(GET_TEMPERATURE_DATA)) {
                    onGetTemperatureData((TemperatureData) intent.getSerializableExtra("getObject"));
                } else if (action.equals(GET_ACCELEROMETER_DATA)) {
                    onGetAccelerometerData((AccelerometerData) intent.getSerializableExtra("getObject"));
                } else if (action.equals(SET_CLEAR_DATA)) {
                    onSetClearDataCallback(intent.getBooleanExtra("setSuccess", false));
                } else if (action.equals(GET_VIEWER_CONFIG)) {
                    onGetViewerConfig((ViewerConfig) intent.getSerializableExtra("getObject"));
                } else if (action.equals(SET_VIEWER_CONFIG)) {
                    onSetViewerConfigCallback(intent.getBooleanExtra("setSuccess", false));
                } else if (action.equals(SET_VIEWER)) {
                    onSetViewerCallback(intent.getBooleanExtra("setSuccess", false));
                } else if (action.equals(GET_ALARM)) {
                    onGetAlarmCallback((AlarmConfig) intent.getSerializableExtra("getObject"));
                } else if (action.equals(SET_ALARM)) {
                    onSetAlarmCallback(intent.getBooleanExtra("setSuccess", false));
                } else if (action.equals(SET_DISPLAY_MESSAGE)) {
                    onSetDisplayMessageCallback(intent.getBooleanExtra("setSuccess", false));
                } else if (action.equals(GET_PARAMETER_OFFSET)) {
                    onGetParameterOffsetCallback((ParameterOffset) intent.getSerializableExtra("getObject"));
                } else if (action.equals(SET_PARAMETER_OFFSET)) {
                    onSetParameterOffsetCallback(intent.getBooleanExtra("setSuccess", false));
                } else if (action.equals(BEGIN_FIRMWARE_UPDATE)) {
                    onBeginFirmwareUpdateCallback(intent.getBooleanExtra("setSuccess", false));
                } else if (action.equals(SET_MODE)) {
                    onSetModeCallback(intent.getBooleanExtra("setSuccess", false));
                } else if (action.equals(GET_IDLE_NOTIFICATION_CONFIG)) {
                    onGetIdleNotificationConfiguration((IdleNotificationConfig) intent.getSerializableExtra("getObject"));
                } else if (action.equals(SET_IDLE_NOTIFICATION_CONFIG)) {
                    onSetIdleNotificationCallback(intent.getBooleanExtra("setSuccess", false));
                } else if (action.equals(GET_MASTER_TOKEN)) {
                    onGetMasterTokenCallback((MasterToken) intent.getSerializableExtra("getObject"));
                } else if (action.equals(SET_MASTER_TOKEN)) {
                    onSetMasterTokenCallback(intent.getBooleanExtra("setSuccess", false));
                } else if (action.equals(START_STOP_DEBUG_OUTPUT)) {
                    onStartStopDebugOutput(intent.getBooleanExtra("setSuccess", false));
                } else if (action.equals(SET_DISPLAY_CONFIG)) {
                    onSetDisplayConfig(intent.getBooleanExtra("setSuccess", false));
                } else if (action.equals(GET_DISPLAY_DEBUG_DATA)) {
                    onGetDisplayDebugData((DisplayDebugData) intent.getSerializableExtra("getObject"));
                } else if (action.equals(GET_DEBUG_OUTPUT)) {
                    onGetDebugOutput((DebugOutput) intent.getSerializableExtra("getObject"));
                } else if (action.equals(GET_CORR_CONFIDENTS)) {
                    onGetCorrConfidentsCallback((CorrConfidents) intent.getSerializableExtra("getObject"));
                } else if (action.equals(SET_CORR_CONFIDENTS)) {
                    onSetCorrConfidentsCallback(intent.getBooleanExtra("setSuccess", false));
                }
            }
        }
    }

    /**
     * Empty default for GET_DATE; dateData is null when the broadcast carried no object.
     */
    protected void onGetDateCallback(DateData dateData) {
    }

    /**
     * Empty default for SET_DATE; false covers both a reported failure and a missing flag.
     */
    protected void onSetDateCallback(boolean success) {
    }

    /**
     * Called for GET_USER_DATA with the UserData object, or null.
     */
    protected void onGetUserDataCallback(UserData userData) {
    }

    protected void onSetUserDataCallback(boolean success) {
    }

    /**
     * Called for GET_CONFIG with the Configuration object, or null.
     */
    protected void onGetConfigurationCallback(Configuration configuration) {
    }

    protected void onSetConfigurationCallback(boolean success) {
    }

    /**
     * Called for GET_ALARM with the AlarmConfig object, or null.
     */
    protected void onGetAlarmCallback(AlarmConfig alarmConfig) {
    }

    protected void onSetAlarmCallback(boolean success) {
    }

    /**
     * Called for GET_ACTIVITY_SUMMARY with the summary, or null.
     */
    protected void onGetActivitySummary(ActivitySummary activitySummary) {
    }

    protected void onGetSleepSummary(SleepSummary sleepSummary) {
    }

    protected void onGetHappyTrackingSummary(HappyTrackingSummary happyTrackingSummary) {
    }

    /**
     * Called for GET_STEP_DATA with the StepData object, or null.
     */
    protected void onGetStepData(StepData stepData) {
    }

    protected void onGetAmbientData(AmbientData ambientData) {
    }

    protected void onGetTemperatureData(TemperatureData temperatureData) {
    }

    /**
     * Called for GET_ACCELEROMETER_DATA with the data object, or null.
     */
    protected void onGetAccelerometerData(AccelerometerData accelerometerData) {
    }

    /**
     * Called for SET_CLEAR_DATA with its success flag.
     */
    protected void onSetClearDataCallback(boolean success) {
    }

    protected void onSetDisplayMessageCallback(boolean success) {
    }

    protected void onSetModeCallback(boolean success) {
    }

    /**
     * Called for SET_VIEWER, which is a separate action from SET_VIEWER_CONFIG.
     */
    protected void onSetViewerCallback(boolean success) {
    }

    protected void onGetViewerConfig(ViewerConfig viewerConfig) {
    }

    protected void onSetViewerConfigCallback(boolean success) {
    }

    /**
     * Called for GET_PARAMETER_OFFSET with the ParameterOffset object, or null.
     */
    protected void onGetParameterOffsetCallback(ParameterOffset parameterOffset) {
    }

    protected void onSetParameterOffsetCallback(boolean success) {
    }

    /**
     * Called for BEGIN_FIRMWARE_UPDATE with the setSuccess flag only.
     */
    protected void onBeginFirmwareUpdateCallback(boolean success) {
    }

    /**
     * Called for GET_IDLE_NOTIFICATION_CONFIG with the config object, or null.
     */
    protected void onGetIdleNotificationConfiguration(IdleNotificationConfig idleNotificationConfig) {
    }

    protected void onSetIdleNotificationCallback(boolean success) {
    }

    /**
     * Called for GET_MASTER_TOKEN with the MasterToken object, or null.
     */
    protected void onGetMasterTokenCallback(MasterToken masterToken) {
    }

    protected void onSetMasterTokenCallback(boolean success) {
    }

    /**
     * Called for START_STOP_DEBUG_OUTPUT; the flag reports success, not whether output is on.
     */
    protected void onStartStopDebugOutput(boolean success) {
    }

    protected void onGetDebugOutput(DebugOutput debugOutput) {
    }

    protected void onSetDisplayConfig(boolean success) {
    }

    /**
     * Called for GET_DISPLAY_DEBUG_DATA with the data object, or null.
     */
    protected void onGetDisplayDebugData(DisplayDebugData displayDebugData) {
    }

    /**
     * Called for SET_VIBRATE with its success flag.
     */
    protected void onSetVibrateCallback(boolean success) {
    }

    /**
     * Called for GET_CORR_CONFIDENTS with the CorrConfidents object, or null.
     */
    protected void onGetCorrConfidentsCallback(CorrConfidents corrConfidents) {
    }

    protected void onSetCorrConfidentsCallback(boolean success) {
    }
}
