/*
 * Turns wearable-related broadcast intents into typed callbacks for subclasses. onReceive first
 * lets the base receiver handle the intent. It then matches the action string against a fixed set
 * of names and calls one hook. Read actions deliver a Serializable payload from the "getObject"
 * extra, cast to its data class, and write actions deliver the boolean "setSuccess" extra. Every
 * hook has an empty body, so a subclass overrides only the ones it needs. createIntentFilter2
 * builds the filter to register with by extending the base filter with the same action names the
 * dispatcher tests, so the two lists have to change together.
 */
package com.dradatro.android.btle.wearable;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.dradatro.android.btle.api.BluetoothBroadcastReceiver;
import com.dradatro.android.btle.wearable.data.AccelerometerData;
import com.dradatro.android.btle.wearable.data.ActivitySummaryData;
import com.dradatro.android.btle.wearable.data.AlarmData;
import com.dradatro.android.btle.wearable.data.AmbientData;
import com.dradatro.android.btle.wearable.data.BatteryConfigData;
import com.dradatro.android.btle.wearable.data.ConfigurationData;
import com.dradatro.android.btle.wearable.data.CorrelationConfidentsData;
import com.dradatro.android.btle.wearable.data.DateData;
import com.dradatro.android.btle.wearable.data.DebugOutputData;
import com.dradatro.android.btle.wearable.data.DisplayDebugData;
import com.dradatro.android.btle.wearable.data.GoalsData;
import com.dradatro.android.btle.wearable.data.HappyTrackingData;
import com.dradatro.android.btle.wearable.data.HeartRateData;
import com.dradatro.android.btle.wearable.data.IdleNotificationConfigurationData;
import com.dradatro.android.btle.wearable.data.MasterTokenData;
import com.dradatro.android.btle.wearable.data.ParameterOffsetData;
import com.dradatro.android.btle.wearable.data.SensorHubConfigData;
import com.dradatro.android.btle.wearable.data.SleepData;
import com.dradatro.android.btle.wearable.data.SleepDataScalingData;
import com.dradatro.android.btle.wearable.data.SleepSummaryData;
import com.dradatro.android.btle.wearable.data.SmartAlarmData;
import com.dradatro.android.btle.wearable.data.SportData;
import com.dradatro.android.btle.wearable.data.SportSummaryData;
import com.dradatro.android.btle.wearable.data.StepData;
import com.dradatro.android.btle.wearable.data.StillInSleepReminderData;
import com.dradatro.android.btle.wearable.data.TemperatureData;
import com.dradatro.android.btle.wearable.data.UserData;
import com.dradatro.android.btle.wearable.data.ViewerConfigurationData;
import com.dradatro.android.btle.wearable.data.WatchControllerConfigData;

/**
 * Declared abstract, but no method is abstract; a subclass that overrides nothing still passes
 * every intent to the base receiver and then reaches only empty hooks.
 */
public abstract class WearableBroadcastReceiver extends BluetoothBroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		// The base receiver runs before any null check here, so it sees every delivered intent,
		// even those this class then ignores.
		super.onReceive(context, intent);
		// The context is never passed to a hook, yet a null one still stops all dispatch for this
		// intent.
		if (context == null) {
			return;
		}
		if (intent == null) {
			return;
		}

		String action = intent.getAction();
		// An intent without an action cannot be matched, and action.equals below would throw a
		// NullPointerException on null, so it is dropped here.
		if (action == null) {
			return;
		}

		// The chain compares the action with each known name in turn and stops at the first match.
		// An action that matches none of them falls through with no hook called. The names are all
		// distinct, so branch order never changes which hook runs, only how many comparisons
		// happen: "setVibrateCallback", for example, matches on the seventh comparison.
		if(action.equals("getDateCallback")) {
			// Read callbacks take their payload from the "getObject" extra. If the extra is
			// absent, the hook gets null. If it holds an object of another class, the cast throws
			// ClassCastException out of onReceive, so each action must arrive with its matching
			// data class.
			onDateReceived((DateData) intent.getSerializableExtra("getObject"));
		} else if(action.equals("setDateCallback")) {
			// Write callbacks read "setSuccess" with a default of false, so an intent lacking that
			// extra is reported to the hook as a failed write rather than being ignored.
			onDateSet(intent.getBooleanExtra("setSuccess", false));
		} else if(action.equals("getUserDataCallback")) {
			onUserDataReceived((UserData) intent.getSerializableExtra("getObject"));
		} else if(action.equals("setUserDataCallback")) {
			onUserDataSet(intent.getBooleanExtra("setSuccess", false));
		} else if(action.equals("getConfigurationCallback")) {
			onConfigurationReceived((ConfigurationData) intent.getSerializableExtra("getObject"));
		} else if(action.equals("setConfigurationCallback")) {
			onConfigurationSet(intent.getBooleanExtra("setSuccess", false));
		} else if(action.equals("setVibrateCallback")) {
			onVibrateSet(intent.getBooleanExtra("setSuccess", false));
		} else if(action.equals("getActivitySummary")) {
			onActivitySummaryReceived((ActivitySummaryData) intent.getSerializableExtra("getObject"));
		} else if(action.equals("getSleepSummary")) {
			onSleepSummaryReceived((SleepSummaryData) intent.getSerializableExtra("getObject"));
		} else if(action.equals("getSportSummary")) {
			onSportSummaryReceived((SportSummaryData) intent.getSerializableExtra("getObject"));
		} else if(action.equals("getHappyTrackingSummary")) {
			onHappyTrackingReceived((HappyTrackingData) intent.getSerializableExtra("getObject"));
		} else if(action.equals("getStepDataCallback")) {
			onStepDataReceived((StepData) intent.getSerializableExtra("getObject"));
		} else if(action.equals("getAmbientDataCallback")) {
			onAmbientDataReceived((AmbientData) intent.getSerializableExtra("getObject"));
		} else if(action.equals("getTemperatureDataCallback")) {
			onTemperatureDataReceived((TemperatureData) intent.getSerializableExtra("getObject"));
		} else if(action.equals("getHeartRateDataCallback")) {
			onHeartRateDataReceived((HeartRateData) intent.getSerializableExtra("getObject"));
		} else if(action.equals("getSportDataCallback")) {
			onSportDataReceived((SportData) intent.getSerializableExtra("getObject"));
		} else if(action.equals("getSleepDataCallback")) {
			onSleepDataReceived((SleepData) intent.getSerializableExtra("getObject"));
		} else if(action.equals("getAccelerometerDataCallback")) {
			onAccelerometerDataReceived((AccelerometerData) intent.getSerializableExtra("getObject"));
		} else if(action.equals("setClearDataCallback")) {
			onClearDataSet(intent.getBooleanExtra("setSuccess", false));
		} else if(action.equals("getViewerConfigCallback")) {
			onViewerConfigReceived((ViewerConfigurationData) intent.getSerializableExtra("getObject"));
		} else if(action.equals("setViewerConfigCallback")) {
			onViewerConfigSet(intent.getBooleanExtra("setSuccess", false));
		} else if(action.equals("setViewerCallback")) {
			onViewerSet(intent.getBooleanExtra("setSuccess", false));
		} else if(action.equals("getAlarmCallback")) {
			onAlarmReceived((AlarmData) intent.getSerializableExtra("getObject"));
		} else if(action.equals("setAlarmCallback")) {
			onAlarmSet(intent.getBooleanExtra("setSuccess", false));
		} else if(action.equals("getSmartAlarmCallback")) {
			onSmartAlarmReceived((SmartAlarmData) intent.getSerializableExtra("getObject"));
		} else if(action.equals("setSmartAlarmCallback")) {
			onSmartAlarmSet(intent.getBooleanExtra("setSuccess", false));
		} else if(action.equals("getStillInSleepReminderCallback")) {
			onStillInSleepReminderReceived((StillInSleepReminderData) intent.getSerializableExtra("getObject"));
		} else if(action.equals("setStillInSleepReminderCallback")) {
			onStillInSleepReminderSet(intent.getBooleanExtra("setSuccess", false));
		} else if(action.equals("setDisplayMessageCallback")) {
			onDisplayMessageSet(intent.getBooleanExtra("setSuccess", false));
		} else if(action.equals("getParameterOffsetCallback")) {
			onParameterOffsetReceived((ParameterOffsetData) intent.getSerializableExtra("getObject"));
		} else if(action.equals("setParameterOffsetCallback")) {
			onParameterOffsetSet(intent.getBooleanExtra("setSuccess", false));
		} else if(action.equals("beginFirmwareUpadateCallback")) {
			onFirmwareUpdateBegun(intent.getBooleanExtra("setSuccess", false));
		} else if(action.equals("setModeCallback")) {
			onModeSet(intent.getBooleanExtra("setSuccess", false));
		} else if(action.equals("getIdleNotificationConfiguration")) {
			onIdleNotificationConfigurationReceived((IdleNotificationConfigurationData) intent.getSerializableExtra("getObject"));
		} else if(action.equals("setIdleNotificationCallback")) {
			onIdleNotificationSet(intent.getBooleanExtra("setSuccess", false));
		} else if(action.equals("getMasterTokenCallback")) {
			onMasterTokenReceived((MasterTokenData) intent.getSerializableExtra("getObject"));
		} else if(action.equals("setMasterTokenCallback")) {
			onMasterTokenSet(intent.getBooleanExtra("setSuccess", false));
		} else if(action.equals("startStopDebugOutput")) {
			onDebugOutputStartStop(intent.getBooleanExtra("setSuccess", false));
		} else if(action.equals("setDisplayConfig")) {
			onDisplayConfigSet(intent.getBooleanExtra("setSuccess", false));
		} else if(action.equals("getDisplayDebugDataCallback")) {
			onDisplayDebugDataReceived((DisplayDebugData) intent.getSerializableExtra("getObject"));
		} else if(action.equals("getDebugOutput")) {
			onDebugOutputReceived((DebugOutputData) intent.getSerializableExtra("getObject"));
		} else if (action.equals("getCorrCondfidentsCallback")) {
			onCorrelationConfidentsReceived((CorrelationConfidentsData) intent.getSerializableExtra("getObject"));
		} else if (action.equals("setCorrCondfidentsCallback")) {
			onCorrelationConfidentsSet(intent.getBooleanExtra("setSuccess", false));
		} else if (action.equals("setExtendedGoalsCallback")) {
			onExtendedGoalsSet(intent.getBooleanExtra("setSuccess", false));
		} else if (action.equals("getExtendedGoalsCallback")) {
			onExtendedGoalsReceived((GoalsData) intent.getSerializableExtra("getObject"));
		} else if (action.equals("setCalibrateWatchHandCallback")) {
			onCalibrateWatchHandSet(intent.getBooleanExtra("setSuccess", false));
		} else if (action.equals("setNotificationLedCallback")) {
			onNotificationLedSet(intent.getBooleanExtra("setSuccess", false));
		} else if (action.equals("setWatchControllerConfigCallback")) {
			onWatchControllerConfigSet(intent.getBooleanExtra("setSuccess", false));
		} else if (action.equals("getWatchControllerConfigCallback")) {
			onWatchControllerConfigReceived((WatchControllerConfigData) intent.getSerializableExtra("getObject"));
		} else if (action.equals("setSleepDataScalingCallback")) {
			onSleepDataScalingSet(intent.getBooleanExtra("setSuccess", false));
		} else if (action.equals("getSleepDataScalingCallback")) {
			onSleepDataScalingReceived((SleepDataScalingData) intent.getSerializableExtra("getObject"));
		} else if (action.equals("getSensorHubConfigCallback")) {
			onSensorHubConfigReceived((SensorHubConfigData) intent.getSerializableExtra("getObject"));
		} else if (action.equals("getWatchBatteryConfigCallback")) {
			onWatchBatteryConfigReceived((BatteryConfigData) intent.getSerializableExtra("getObject"));
		} else if (action.equals("setWatchBatteryConfigCallback")) {
			onWatchBatteryConfigSet(intent.getBooleanExtra("setSuccess", false));
		} 
	}

	/**
	 * Each hook below is a no-op default. An override receives the value extracted in onReceive,
	 * which for read hooks may be null when the payload extra was missing.
	 */
	protected void onDateReceived(DateData data) {
	}

	protected void onDateSet(boolean success) {
	}

	protected void onUserDataReceived(UserData data) {
	}

	/**
	 * The parameter carries the same "setSuccess" flag as its sibling write hooks, false when the
	 * extra is absent.
	 */
	protected void onUserDataSet(boolean succes) {
	}

	protected void onConfigurationReceived(ConfigurationData data) {
	}

	protected void onConfigurationSet(boolean success) {
	}

	protected void onAlarmReceived(AlarmData data) {
	}

	protected void onAlarmSet(boolean success) {
	}

	protected void onSmartAlarmReceived(SmartAlarmData data) {
	}

	/**
	 * Receives the "setSuccess" flag from the setSmartAlarmCallback branch, under the same
	 * defaulting rule as the other write hooks.
	 */
	protected void onSmartAlarmSet(boolean succes) {
	}

	protected void onStillInSleepReminderReceived(StillInSleepReminderData data) {
	}

	protected void onStillInSleepReminderSet(boolean success) {
	}

	protected void onActivitySummaryReceived(ActivitySummaryData data) {
	}

	protected void onSleepSummaryReceived(SleepSummaryData data) {
	}

	protected void onSportSummaryReceived(SportSummaryData data) {
	}

	protected void onHappyTrackingReceived(HappyTrackingData data) {
	}

	protected void onStepDataReceived(StepData data) {
	}

	protected void onAmbientDataReceived(AmbientData data) {
	}

	protected void onTemperatureDataReceived(TemperatureData data) {
	}

	protected void onHeartRateDataReceived(HeartRateData data) {
	}

	protected void onSportDataReceived(SportData data) {
	}

	protected void onSleepDataReceived(SleepData data) {
	}

	protected void onAccelerometerDataReceived(AccelerometerData data) {
	}

	protected void onClearDataSet(boolean success) {
	}

	protected void onDisplayMessageSet(boolean success) {
	}

	protected void onModeSet(boolean success) {
	}

	protected void onViewerSet(boolean success) {
	}

	protected void onViewerConfigReceived(ViewerConfigurationData data) {
	}

	protected void onViewerConfigSet(boolean success) {
	}

	protected void onParameterOffsetReceived(ParameterOffsetData data) {
	}

	protected void onParameterOffsetSet(boolean success) {
	}

	/**
	 * Reports only the boolean result of the begin-firmware-update action; this class dispatches
	 * no progress data for it.
	 */
	protected void onFirmwareUpdateBegun(boolean success) {
	}

	protected void onIdleNotificationConfigurationReceived(IdleNotificationConfigurationData data) {
	}

	protected void onIdleNotificationSet(boolean success) {
	}

	protected void onMasterTokenReceived(MasterTokenData data) {
	}

	protected void onMasterTokenSet(boolean success) {
	}

	/**
	 * Delivers the flag for the startStopDebugOutput action, which does not say whether output was
	 * started or stopped, so an override has to know which one it requested.
	 */
	protected void onDebugOutputStartStop(boolean success) {
	}

	/**
	 * Fed from the "getDebugOutput" action, separate from the start/stop result above; the payload
	 * may be null when no "getObject" extra was sent.
	 */
	protected void onDebugOutputReceived(DebugOutputData data) {
	}

	protected void onDisplayConfigSet(boolean success) {
	}

	protected void onDisplayDebugDataReceived(DisplayDebugData data) {}
	
	/**
	 * Dispatched from the setVibrateCallback branch near the top of onReceive, even though it is
	 * declared here among the later hooks.
	 */
	protected void onVibrateSet(boolean success) {}

	protected void onCorrelationConfidentsReceived(CorrelationConfidentsData data) {}

	protected void onCorrelationConfidentsSet(boolean success) {}
	
	protected void onExtendedGoalsSet(boolean success) {}
	
	protected void onExtendedGoalsReceived(GoalsData data) {}
	
	protected void onCalibrateWatchHandSet(boolean success) {}
	
	protected void onNotificationLedSet(boolean success) {}

	protected void onWatchControllerConfigSet(boolean success) {}

	protected void onWatchControllerConfigReceived(WatchControllerConfigData data) {}
	
	protected void onSleepDataScalingSet(boolean success) {}

	protected void onSleepDataScalingReceived(SleepDataScalingData data) {}
	
	protected void onSensorHubConfigReceived(SensorHubConfigData data) {}
	
	/**
	 * Paired with the getWatchBatteryConfigCallback branch, the last read action tested in
	 * onReceive; its payload is cast to BatteryConfigData.
	 */
	protected void onWatchBatteryConfigReceived(BatteryConfigData data) {}

	protected void onWatchBatteryConfigSet(boolean success) {}

	/**
	 * Base intent filter extended with all wearable callback actions
	 * @return the extended intent filter
	 */
	public static IntentFilter createIntentFilter2() {
		// Starts from the base filter, so a receiver registered with it keeps getting whatever the
		// base filter matches, and those intents still pass through super.onReceive.
		IntentFilter filter2 = BluetoothBroadcastReceiver.createIntentFilter();
		// Each name added here pairs with one branch in onReceive. An action dispatched there but
		// missing here would never reach a receiver registered with this filter, and one added
		// here without a branch would reach only the base class.
		filter2.addAction("getDateCallback");
		filter2.addAction("setDateCallback");
		filter2.addAction("getUserDataCallback");
		filter2.addAction("setUserDataCallback");
		filter2.addAction("getConfigurationCallback");
		filter2.addAction("setConfigurationCallback");
		filter2.addAction("setVibrateCallback");
		filter2.addAction("getActivitySummary");
		filter2.addAction("getSleepSummary");
		filter2.addAction("getSportSummary");
		filter2.addAction("getHappyTrackingSummary");
		filter2.addAction("getStepDataCallback");
		filter2.addAction("getAmbientDataCallback");
		filter2.addAction("getTemperatureDataCallback");
		filter2.addAction("getHeartRateDataCallback");
		filter2.addAction("getSportDataCallback");
		filter2.addAction("getSleepDataCallback");
		filter2.addAction("getAccelerometerDataCallback");
		filter2.addAction("setClearDataCallback");
		filter2.addAction("getViewerConfigCallback");
		filter2.addAction("setViewerConfigCallback");
		filter2.addAction("setViewerCallback");
		filter2.addAction("getAlarmCallback");
		filter2.addAction("setAlarmCallback");
		filter2.addAction("setDisplayMessageCallback");
		filter2.addAction("getParameterOffsetCallback");
		filter2.addAction("setParameterOffsetCallback");
		// Spelled exactly as in the onReceive branch; correcting one without the other would break
		// delivery of the firmware-update result.
		filter2.addAction("beginFirmwareUpadateCallback");
		filter2.addAction("setModeCallback");
		filter2.addAction("getIdleNotificationConfiguration");
		filter2.addAction("setIdleNotificationCallback");
		filter2.addAction("getMasterTokenCallback");
		filter2.addAction("setMasterTokenCallback");
		filter2.addAction("startStopDebugOutput");
		filter2.addAction("getDebugOutput");
		filter2.addAction("setDisplayConfig");
		filter2.addAction("getDisplayDebugDataCallback");
		filter2.addAction("getCorrCondfidentsCallback");
		filter2.addAction("setCorrCondfidentsCallback");
		filter2.addAction("setExtendedGoalsCallback");
		filter2.addAction("getExtendedGoalsCallback");
		filter2.addAction("setCalibrateWatchHandCallback");
		filter2.addAction("setNotificationLedCallback");
		filter2.addAction("setWatchControllerConfigCallback");
		filter2.addAction("getWatchControllerConfigCallback");
		filter2.addAction("setSleepDataScalingCallback");
		filter2.addAction("getSleepDataScalingCallback");
		// IntentFilter matching ignores the order actions are added in, so the smart-alarm and
		// reminder actions can sit near the end here even though onReceive tests them earlier.
		filter2.addAction("setSmartAlarmCallback");
		filter2.addAction("getSmartAlarmCallback");
		filter2.addAction("setStillInSleepReminderCallback");
		filter2.addAction("getStillInSleepReminderCallback");
		filter2.addAction("getSensorHubConfigCallback");
		filter2.addAction("setWatchBatteryConfigCallback");
		filter2.addAction("getWatchBatteryConfigCallback");
		// The returned filter holds the 54 action names above plus those from the base filter;
		// registering a subclass with it lets onReceive see every action it dispatches.
		return filter2;
	}
}
