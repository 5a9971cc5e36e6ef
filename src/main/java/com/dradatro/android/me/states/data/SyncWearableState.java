/*
 * Runs a full sync with one wearable by calling a fixed sequence of blocking states inline, each
 * through initialize(context), so each step finishes before the next starts. Bluetooth and pairing
 * checks run before the try block; connect, not-found, not-allowed and timeout failures inside it
 * are logged and swallowed, leaving synced false. The activity summary read during the run is kept
 * and exposed only after every step has completed.
 */
package com.dradatro.android.me.states.data;

import android.content.Context;

import com.dradatro.android.btle.wearable.data.ActivitySummaryItem;
import com.dradatro.android.btle.wearable.data.UserData;
import com.dradatro.android.me.event.MeSyncStatus;
import com.dradatro.android.me.exceptions.WearableCouldNotConnectException;
import com.dradatro.android.me.exceptions.WearableNotAllowedException;
import com.dradatro.android.me.exceptions.WearableNotFoundException;
import com.dradatro.android.me.services.sync.ForegroundSyncService;
import com.dradatro.android.me.states.util.BluetoothCheckState;
import com.dradatro.android.me.states.wearable.generic.WearableCheckFirmwareChangeState;
import com.dradatro.android.me.states.wearable.generic.WearableCheckTokenState;
import com.dradatro.android.me.states.wearable.generic.WearableClearDataState;
import com.dradatro.android.me.states.wearable.generic.WearableConnectState;
import com.dradatro.android.me.states.wearable.generic.WearableGetActivitySummaryState;
import com.dradatro.android.me.states.wearable.generic.WearableGetAdditionalDataState;
import com.dradatro.android.me.states.wearable.generic.WearableGetCorrectDateState;
import com.dradatro.android.me.states.wearable.generic.WearableGetSleepSummaryState;
import com.dradatro.android.me.states.wearable.generic.WearableGetSmartAlarmState;
import com.dradatro.android.me.states.wearable.generic.WearableGetStepDataState;
import com.dradatro.android.me.states.wearable.generic.WearableLeScanState;
import com.dradatro.android.me.states.wearable.generic.WearablePairedState;
import com.dradatro.android.me.states.wearable.generic.WearableRestoreAlarmsState;
import com.dradatro.android.me.states.wearable.generic.WearableRestoreIdleNotificationState;
import com.dradatro.android.me.states.wearable.generic.WearableRestoreSmartAlarmsState;
import com.dradatro.android.me.states.wearable.generic.WearableSetDateState;
import com.dradatro.android.me.states.wearable.generic.WearableSetUserConfigurationState;
import com.dradatro.android.me.states.wearable.generic.WearableUpdateConfigState;
import com.dradatro.android.me.states.wearable.moment.WearableGetLowPowerModeState;

import java.util.concurrent.TimeoutException;

import app.core.BlockingOperation;
import app.core.DeviceTables;
import app.core.DeviceTables.DeviceRow;
import app.core.Logger;
import app.core.MeUtils;
import app.core.SyncEngine.SyncType;
import app.core.UserSession;
import app.core.WearableConnectionFacade;
import app.core.WearableDataMapper;

public class SyncWearableState extends BlockingOperation {

    private final DeviceTables.DeviceRow device;
    /**
     * Passed on to the token check and the configuration update states.
     */
    private final SyncType listener;
    /**
     * Set only after the last step succeeds; isSynced and getActivitySummary both depend on it.
     */
    private boolean synced;

    private ActivitySummaryItem activitySummary;

    public SyncWearableState(DeviceRow forDevice, SyncType listener) {
        this.device = forDevice;
        this.listener = listener;
    }

    @Override public void initialize(Context context) throws Exception {
        // With no device or no Bluetooth LE support nothing runs and synced stays false.
        if (device == null || !MeUtils.hasBluetoothLe(context)) {
            return;
        }

        ForegroundSyncService.cancelStop();
        // These checks sit outside the try, so any exception they throw reaches the caller rather
        // than being logged as a connection failure.
        new BluetoothCheckState().initialize(context);
        new WearablePairedState().initialize(context);

        try {
            // Scanning and connecting happen only when no connection exists; an existing
            // connection is reused.
            if (!WearableConnectionFacade.isConnected()) {
                MeSyncStatus.postStatus(MeSyncStatus.CurrentOperation.CONNECTING);
                new WearableLeScanState(device).initialize(context);
                new WearableConnectState(device).initialize(context);
            }

            MeSyncStatus.postStatus(MeSyncStatus.CurrentOperation.SYNCING_WEARABLE_DATA);

            new WearableCheckTokenState(device, listener).initialize(context);

            new WearableGetCorrectDateState().initialize(context);
            new WearableRestoreAlarmsState().initialize(context);

            // get smart alarm data
            if (device.isOrbit() && DeviceRow.isVersionAtLeast(device.firmwareVersion, "3.1")) {
                new WearableGetSmartAlarmState().initialize(context);
                new WearableRestoreSmartAlarmsState().initialize(context);
            }

            // get low power mode for Moment
            if (device.isMoment() && DeviceRow.isVersionAtLeast(device.firmwareVersion, "1.4")) {
                new WearableGetLowPowerModeState().initialize(context);
            }

            new WearableRestoreIdleNotificationState().initialize(context);

            new WearableCheckFirmwareChangeState().initialize(context);

            // This local shadows the field of the same name; the field receives the latest item
            // once the state has run.
            WearableGetActivitySummaryState activitySummary = new WearableGetActivitySummaryState();
            activitySummary.initialize(context);
            this.activitySummary = activitySummary.getLatestItem();

            long userId = MeUtils.getUserId();

            new WearableGetSleepSummaryState(device, userId).initialize(context);
            new WearableGetStepDataState(userId).initialize(context);
            new WearableGetAdditionalDataState(userId, device).initialize(context);

            // User data is built from the current UserSession and written to the device before the
            // configuration update state runs.
            UserData userData = WearableDataMapper.buildUserData(context, UserSession.get());
            new WearableSetUserConfigurationState(userData).initialize(context);
            new WearableUpdateConfigState(device, listener).initialize(context);

            // Setting the date and clearing the device come after every read, so if an earlier
            // step throws, the clear step is never reached.
            new WearableSetDateState().initialize(context);
            new WearableClearDataState().initialize(context);
            // Reached only when every step completes; any of the four caught exceptions skips the
            // remaining steps, logs a warning and returns normally, while other exceptions
            // propagate.
            synced = true;
        }
        catch (WearableCouldNotConnectException | WearableNotFoundException | WearableNotAllowedException | TimeoutException ignored) {
            // No wearable found on discovery or can't connect to it - continuing with sync.
            Logger.warn("SyncWearableState", "No wearable found on discovery or can't connect to it - continuing with sync");
        }
    }

    /**
     * Returns null unless the whole sync succeeded, even when a summary was read before a later
     * step failed.
     */
    public ActivitySummaryItem getActivitySummary() {
        return synced ? activitySummary : null;
    }

    public boolean isSynced() {
        return synced;
    }
}
