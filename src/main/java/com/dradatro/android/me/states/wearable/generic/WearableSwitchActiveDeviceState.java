/*
 * Switches the active wearable in two guarded stages, each state's initialize finishing before the
 * next one starts. Any failure in the first stage, on the old device, is only logged, so the
 * switch goes on even when the old device cannot be reached. The second stage makes the new device
 * active, scans, connects and checks its token, and runs first-time setup only when it is
 * unconfigured. A failure there is logged and the old device is made active again. After both
 * stages, push settings are sent and the foreground sync service is started.
 */
package com.dradatro.android.me.states.wearable.generic;

import android.content.Context;

import com.dradatro.android.me.event.MeSyncStatus;
import com.dradatro.android.me.services.sync.ForegroundSyncService;
import com.dradatro.android.me.states.data.SyncWearableState;

import app.core.BlockingOperation;
import app.core.CrmManager;
import app.core.DeviceConstants;
import app.core.DeviceManager;
import app.core.DeviceTables;
import app.core.Logger;
import app.core.MeContentProvMgr;
import app.core.OrbitPreferences;
import app.core.PushSettings;
import app.core.SportDeviceStore;
import app.core.SyncEngine;

/**
 * Syncs and disconnects the current wearable, then connects to the newly
 * selected device and sets it up if it is not configured yet.
 */
public class WearableSwitchActiveDeviceState extends BlockingOperation {
    private final DeviceTables.DeviceRow device;

    public WearableSwitchActiveDeviceState(DeviceTables.DeviceRow device) {
        this.device = device;
    }

    @Override
    public void initialize(Context ctx) throws Exception {
        // Read before anything changes, so it names the device that was active on entry and can be
        // restored later.
        final DeviceTables.DeviceRow oldDevice = DeviceManager.getInstance(ctx)
                .getFirstByCategory(DeviceConstants.DeviceCategory.WEARABLE);

        try {
            // Sync old device and disconnect
            new SyncWearableState(oldDevice, SyncEngine.SyncType.FOREGROUND_SYNC).initialize(ctx);
            new WearableClearActivitySummary().initialize(ctx);
            new WearableClearAlarmIdleState().initialize(ctx);
            // The data is synced before these clears run, so nothing on the old device is cleared
            // before it has been read.
            new WearableClearDataState(true).initialize(ctx);
            OrbitPreferences.getInstance(ctx).clearMomentLowPowerModeData();
            // Mode 0 is set before WearableDisconnectState, while the connection still exists.
            new WearableSetModeState(0).initialize(ctx);
            new WearableDisconnectState().initialize(ctx);
        } catch (Exception e) {
            Logger.logError("WearableSwitchActiveDev", "execute", e);
        }

        // Runs whether or not the old device was reached, so no sleep session stays open-ended
        // across the switch.
        MeContentProvMgr.getInstance(ctx).closeOpenSleepSessions();
        try {
            // Make the new device the active one
            SportDeviceStore.getInstance(ctx).setActiveDevice(device.udid);

            MeSyncStatus.postStatus(MeSyncStatus.CurrentOperation.CONNECTING);
            // Throws WearableNotFoundException when the new device is not seen, which the catch
            // below handles by restoring the old device.
            new WearableLeScanState(device).initialize(ctx);

            WearableConnectState wearableConnectState = new WearableConnectState(device);
            wearableConnectState.initialize(ctx);

            WearableCheckTokenState checkTokenState = new WearableCheckTokenState(device, SyncEngine.SyncType.FOREGROUND_SYNC);

            checkTokenState.initialize(ctx);
            // Only an unconfigured device gets setup, in this order: welcome, mode 0, clock set,
            // then clears.
            if (!checkTokenState.getConfigured()) {
                WearableWelcomeUserState welcomeUserState = new WearableWelcomeUserState(device,
                        false);
                welcomeUserState.initialize(ctx);

                new WearableSetModeState(0).initialize(ctx);

                new WearableSetDateState().initialize(ctx);

                new WearableClearActivitySummary().initialize(ctx);
                new WearableClearDataState(true).initialize(ctx);
            }
        } catch (Exception e) {
            // Restore the previously active device
            SportDeviceStore.getInstance(ctx).setActiveDevice(oldDevice.udid);
            Logger.logError("WearableSwitchActiveDev", "execute", e);
        }

        final PushSettings pushSettings = new PushSettings(ctx);
        CrmManager.INSTANCE.sendAttributes(pushSettings);

        // Starts the foreground sync service once both stages have finished, with either the new
        // device or the restored old one active.
        ForegroundSyncService.start(ctx);
    }
}
