/*
 * Reads the watch configuration, records whether sleep mode is active, may open the hand
 * calibration dialog, and writes the configuration back. The read runs a nested
 * WearableGetConfigState to completion before its result is used. The write at the end is reached
 * on every path that does not throw, even when nothing was changed.
 */
package com.dradatro.android.me.states.wearable.generic;

import android.content.Context;
import android.content.Intent;

import com.dradatro.android.btle.wearable.data.ConfigurationData;

import app.core.BlockingOperation;
import app.core.DeviceTables;
import app.core.IntentFactory;
import app.core.MomentHandsOffDialog;
import app.core.OrbitPreferences;
import app.core.SyncEngine;
import app.core.WatchModels;

public class WearableUpdateConfigState extends BlockingOperation {

    private DeviceTables.DeviceRow deviceInfo;

    private final boolean foregroundSync;

    public WearableUpdateConfigState(final DeviceTables.DeviceRow deviceInfo, SyncEngine.SyncType syncType) {
        this.deviceInfo = deviceInfo;

        // Only FOREGROUND_SYNC sets this; any other sync type leaves it false.
        this.foregroundSync = syncType == SyncEngine.SyncType.FOREGROUND_SYNC;
    }

    @Override
    public void initialize(final Context context) throws Exception {

        final WearableGetConfigState configState = new WearableGetConfigState();
        configState.initialize(context);

        ConfigurationData configurationData = configState.getConfiguration();

        // The sleep-mode flag is true only when the watch reports mode 1.
        OrbitPreferences.getInstance(context).setSleepModeActive(configurationData.getMode() == 1);

        // The dialog opens only when all three hold: a foreground sync, a model supporting
        // HandsCalibration, and a watch reporting its hand position as unknown.
        // FLAG_ACTIVITY_NEW_TASK is set because Android requires it when an activity is started
        // from a context that is not an Activity.
        if (foregroundSync && WatchModels.supports(deviceInfo, WatchModels.Feature.HandsCalibration) && !configurationData.isWatchHandPositionKnown()) {
            final Intent calibrationIntent = IntentFactory.createIntent(context, MomentHandsOffDialog.class);
            calibrationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(calibrationIntent);
        }

        // On a Moment, mode 3 is replaced by mode 0 before the write. Other modes and other models
        // are sent unchanged.
        if (deviceInfo.isMoment() && configurationData.getMode() == 3) {
            configurationData.setMode(0);
        }

        // send any configuration changes to the device
        new WearableSetConfigurationState(deviceInfo, configurationData).initialize(context);

    }

}
