/*
 * Keeps a started service alive around a foreground wearable sync and stops it again afterwards.
 * startSync creates the shared main-looper handler, starts the service if needed and runs
 * SyncState.sync on a worker thread. Its exceptions are mapped to MeSyncStatus values, and a
 * failed sync stops the service at once. The service also stops on wearable disconnect, on task
 * removal, or through a delayed message queued by scheduleStop. onDestroy clears the handler and
 * posts a disconnected status; unless the phone is in remote-control use, it also flushes pending
 * config and may disable Bluetooth.
 */
package com.dradatro.android.me.services;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;

import com.dradatro.android.btle.wearable.WearableBroadcastReceiver;
import com.dradatro.android.me.event.MeSyncStatus;
import com.dradatro.android.me.exceptions.AirplaneModeException;
import com.dradatro.android.me.exceptions.BluetoothOffException;
import com.dradatro.android.me.exceptions.WearablePairedException;
import com.dradatro.android.remoteControl.smartwatch.OrbitRemoteControlHandler;

import core.AppLogger;
import core.ConfigSync;
import core.FeatureFlags;
import core.FeatureFlagsExtra;
import core.SyncState;
import core.SyncState.SyncType;

public class ForegroundSyncService extends Service {
    private static final String TAG = ForegroundSyncService.class.getSimpleName();
    /**
     * Shared by the static helpers and the service instance; created by startSync or onCreate and
     * cleared in onDestroy, so scheduleStop and cancelScheduledStop do nothing while it is null.
     */
    private static ForegroundSyncHandler handler;
    /**
     * True between onCreate and onDestroy; startSync reads it to avoid a redundant startService
     * call.
     */
    private static boolean isRunning;
    /**
     * Stops the service when the wearable disconnects; registered with the local broadcast manager
     * in onCreate and unregistered in onDestroy.
     */
    private final BroadcastReceiver wearableReceiver = new WearableBroadcastReceiver() {
        @Override
        protected final void onWearableDisconnected() {
            AppLogger.debug(ForegroundSyncService.TAG, "Wearable disconnected");
            ForegroundSyncService.stop(ForegroundSyncService.this.getApplicationContext());
        }
    };

    static final class ForegroundSyncHandler extends Handler {
        private final Context context;

        public ForegroundSyncHandler(Context context) {
            // Bound to the main looper so delayed stop messages run on the UI thread, whatever
            // thread created the handler.
            super(Looper.getMainLooper());
            this.context = context.getApplicationContext();
        }

        @Override
        public final void handleMessage(Message msg) {
            // Every message stops the service, whatever its what value.
            ForegroundSyncService.stop(this.context);
        }
    }

    public static void scheduleStop() {
        if (handler != null) {
            // Message what 0 is the only code used, so removeMessages(0) in cancelScheduledStop
            // clears it; a second call queues a second stop rather than resetting the delay.
            handler.sendEmptyMessageDelayed(0, 30000L);
        }
    }

    public static void cancelScheduledStop() {
        if (handler != null) {
            handler.removeMessages(0);
        }
    }

    public static void startFullSync(Context context) {
        startSync(context, SyncType.FOREGROUND_SYNC);
    }

    public static void startTodaySync(FragmentActivity context) {
        startSync(context, SyncType.FOREGROUND_TODAY_ONLY);
    }

    public static void startSync(final Context context, final SyncType syncType) {
        boolean isPhoneToWatchSyncEnabled = true;
        boolean isPhoneToWatchSynchronizationEnabled = FeatureFlagsExtra.extraEnabled || FeatureFlags.enabled;
        if (!isPhoneToWatchSynchronizationEnabled) {
            isPhoneToWatchSyncEnabled = false;
        }
        // When either feature flag is set, no sync is started: a connecting-failed status is
        // posted and nothing else happens.
        if (isPhoneToWatchSyncEnabled) {
            MeSyncStatus.postStatus(MeSyncStatus.CurrentOperation.FOREGROUND_CONNECTING_FAILED);
            return;
        }
        if (handler == null) {
            handler = new ForegroundSyncHandler(context);
        }
        if (!isRunning) {
            context.startService(new Intent(context, ForegroundSyncService.class));
        }
        boolean isSyncing = SyncState.getInstance().isBusy;
        boolean isImportingGoogleFit = GoogleFitImportService.isRunning();
        // An ongoing sync or Google Fit import is left running; the last connection status is
        // posted again so listeners stay current.
        if (isSyncing || isImportingGoogleFit) {
            MeSyncStatus.postStatus(MeSyncStatus.getLastConnectionStatus());
        } else {
            // sync blocks, so it runs on a worker thread named after TAG rather than on the
            // caller's thread.
            new Thread(new Runnable() {
                @Override
                public final void run() {
                    boolean success = false;
                    try {
                        success = SyncState.getInstance().sync(context, syncType, null);
                    } catch (AirplaneModeException e) {
                        MeSyncStatus.postStatus(MeSyncStatus.CurrentOperation.AIRPLANE_MODE);
                    } catch (BluetoothOffException e2) {
                        MeSyncStatus.postStatus(MeSyncStatus.CurrentOperation.BLUETOOTH_OFF);
                    } catch (WearablePairedException e3) {
                        MeSyncStatus.postStatus(MeSyncStatus.CurrentOperation.ORBIT_PAIRED_IN_SETTINGS);
                    } catch (Exception e4) {
                        AppLogger.error(ForegroundSyncService.TAG, "start::run", e4);
                        MeSyncStatus.postStatus(MeSyncStatus.CurrentOperation.FOREGROUND_CONNECTING_FAILED);
                    } finally {
                        // Only a successful sync leaves the service running
                        if (!success) {
                            ForegroundSyncService.stop(context);
                        }
                    }
                    // A successful today-only sync is followed by a full sync through startSync,
                    // which repeats the same busy checks.
                    if (success && syncType == SyncType.FOREGROUND_TODAY_ONLY) {
                        ForegroundSyncService.startSync(context, SyncType.FOREGROUND_SYNC);
                    }
                }
            }, TAG).start();
        }
    }

    public static void stop(Context context) {
        context.stopService(new Intent(context, ForegroundSyncService.class));
    }

    public static long getLastSyncTimestamp(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getLong("lastOrbitForegroundSyncTimestamp", 0L);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LocalBroadcastManager.getInstance(this).registerReceiver(this.wearableReceiver, WearableBroadcastReceiver.createIntentFilter());
        handler = new ForegroundSyncHandler(getApplicationContext());
        isRunning = true;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        Context context = getApplicationContext();
        // Stops the service when the user removes the app's task, which also runs the cleanup in
        // onDestroy.
        context.stopService(new Intent(context, ForegroundSyncService.class));
    }

    @Override
    public void onDestroy() {
        isRunning = false;
        // Clearing the handler drops any pending delayed stop and makes later scheduleStop calls
        // no-ops until the next start.
        if (handler != null) {
            handler.removeMessages(0);
            handler = null;
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(this.wearableReceiver);
        MeSyncStatus.postStatus(MeSyncStatus.CurrentOperation.FOREGROUND_OK_DISCONNECTED);
        if (!OrbitRemoteControlHandler.isUsedAsRemoteControl()) {
            if (ConfigSync.hasPendingConfig() || ConfigSync.hasPendingUpdate()) {
                ConfigSync.flush(this, null);
            }
            // Bluetooth is disabled only when the app turned it on and the
            // manuallyTurnedOnBluetooth preference is true; a device without an adapter yields
            // null and is left alone.
            if (SyncState.getInstance().bluetoothTurnedOnByApp) {
                if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("manuallyTurnedOnBluetooth", false)) {
                    BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                    if (adapter != null) {
                        adapter.disable();
                    }
                }
            }
        }
        super.onDestroy();
    }
}
