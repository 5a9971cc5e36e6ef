/*
 * Unpairs the current wearable. If a watch is connected, it first resets the watch over the link
 * and then disconnects: it clears the token on some models and sends a blank configuration, then
 * clears the activity summary, alarms and data. Any failure there is logged, not thrown, so the
 * local cleanup still runs. The cleanup marks the first wearable row deleted, refreshes the device
 * list and syncs devices. Finally it makes the latest remaining wearable active and starts a
 * foreground sync, or posts an unknown sync status when no wearable is left. Each watch step is a
 * nested operation run through initialize(), so the steps run one after another in the written
 * order.
 */
package com.dradatro.android.me.states.wearable.generic;

import android.content.Context;

import com.dradatro.android.btle.wearable.data.ConfigurationData;
import com.dradatro.android.me.event.MeSyncStatus;
import com.dradatro.android.me.services.sync.ForegroundSyncService;

import app.core.BlockingOperation;
import app.core.DeviceConstants;
import app.core.DeviceManager;
import app.core.DeviceSyncHelper;
import app.core.DeviceTables;
import app.core.Logger;
import app.core.MeContentProvMgr;
import app.core.SportDeviceStore;
import app.core.WearableConnectionFacade;

public class WearableUnpairState extends BlockingOperation {

    @Override
    public void initialize(final Context context) throws Exception {
        // Exceptions from the watch-side steps are caught and logged inside doUnpair, so they
        // never reach the caller from that part.
        doUnpair(context);
    }

    private void doUnpair(final Context context) {
        // Open sleep sessions are closed before anything else, even when no watch is connected.
        MeContentProvMgr.getInstance(context).closeOpenSleepSessions();

        if (WearableConnectionFacade.isConnected()) {
            try {
                final DeviceTables.DeviceRow wearable = DeviceManager.getInstance(context).getFirstByCategory(DeviceConstants.DeviceCategory.WEARABLE);
                // The token step runs only for a Moment, or for an Orbit whose firmware is at
                // least "2.32". Other models go straight to the configuration reset, so an Orbit
                // with an older firmware gets no token step.
                if (wearable.isMoment() || (wearable.isOrbit() && wearable.isFirmwareAtLeast("2.32"))) {
                    // A token of 0L is written to the watch.
                    new WearableSetTokenState(0L).initialize(context);
                }
                // A freshly constructed ConfigurationData is sent, so the watch receives whatever
                // values that class starts with.
                new WearableSetConfigurationState(wearable, new ConfigurationData()).initialize(context);
                new WearableClearActivitySummary().initialize(context);
                new WearableClearAlarmIdleState().initialize(context);
                new WearableClearDataState(true).initialize(context);
                // Disconnect comes last, so every earlier step still has the connection.
                new WearableDisconnectState().initialize(context);
            } catch (Exception e) {
                Logger.error("WearableUnpairState", "doUnpair", e);
            }
        }

        // The row is looked up again because the one above exists only inside the connected
        // branch.
        final DeviceTables.DeviceRow wearable = DeviceManager.getInstance(context).getFirstByCategory(DeviceConstants.DeviceCategory.WEARABLE);
        if (wearable != null) {
            SportDeviceStore.getInstance(context).markDeviceDeleted(wearable.udid);

            // The device manager is refreshed after the store change and before the
            // latest-wearable lookup below, so that lookup runs after the refresh.
            DeviceManager.getInstance(context).refresh();
            DeviceSyncHelper.syncDevices(context);
        }

        final DeviceTables.DeviceRow latestWearable = DeviceManager.getInstance(context).getLatestByCategory(DeviceConstants.DeviceCategory.WEARABLE);
        // If a wearable remains, it becomes the active device and a foreground sync starts.
        // Otherwise the sync status is posted as UNKNOWN_STATUS.
        if (latestWearable != null) {
            SportDeviceStore.getInstance(context).setActiveDevice(latestWearable.udid);
            ForegroundSyncService.start(context);
        } else {
            MeSyncStatus.postStatus(MeSyncStatus.CurrentOperation.UNKNOWN_STATUS);
        }
    }

}
