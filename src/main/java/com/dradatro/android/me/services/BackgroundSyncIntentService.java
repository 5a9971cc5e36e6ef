/*
 * Runs a periodic background sync of the wearable, started by a repeating alarm. The static
 * helpers set or cancel that alarm, whose PendingIntent targets this service. Each delivery runs
 * onHandleIntent on the IntentService worker thread. The sync is skipped when another sync, a
 * pending config write, remote-control use, either feature flag or a Google Fit import is active.
 * After an attempted sync it flushes pending config, may switch Bluetooth off, and asks
 * ForegroundSyncService to schedule its stop.
 */
package com.dradatro.android.me.services;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.dradatro.android.remoteControl.smartwatch.OrbitRemoteControlHandler;

import core.AppLogger;
import core.ConfigSync;
import core.FeatureFlags;
import core.FeatureFlagsExtra;
import core.SyncState;
import core.SyncState.SyncType;

public class BackgroundSyncIntentService extends IntentService {
    public BackgroundSyncIntentService() {
        super("BackgroundSyncIntentService");
    }

    /**
     * Returns 0 when no timestamp has been stored under this key.
     */
    public static long getLastSyncTimestamp(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getLong("lastOrbitBackgroundSyncTimestamp", 0L);
    }

    public static void scheduleRepeating(Context context) {
        // 900000 ms is 15 minutes, used as both the first delay and the interval.
        scheduleAlarm(context, 900000L, true);
    }

    public static void scheduleAlarm(Context context, long delay, boolean isFirstRun) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService("alarm");
        // Request code 23789 and the same Intent must match those in cancelAlarm so the cancel
        // finds this PendingIntent; 134217728 is FLAG_UPDATE_CURRENT.
        PendingIntent pendingIntent = PendingIntent.getService(context, 23789, new Intent(context, BackgroundSyncIntentService.class), 134217728);
        if (isFirstRun) {
            // Type 0 is RTC_WAKEUP; the inexact variant lets the system batch deliveries, while
            // the other branch asks for exact repetition.
            alarmManager.setInexactRepeating(0, System.currentTimeMillis() + delay, delay, pendingIntent);
            return;
        }
        alarmManager.setRepeating(0, System.currentTimeMillis() + delay, delay, pendingIntent);
    }

    public static void cancelAlarm(Activity activity) {
        ((AlarmManager) activity.getSystemService("alarm")).cancel(PendingIntent.getService(activity, 23789, new Intent(activity, BackgroundSyncIntentService.class), 268435456));
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        boolean isRemoteControl = false;
        boolean hasPendingConfig = ConfigSync.hasPendingConfig() || ConfigSync.hasPendingUpdate();
        if (OrbitRemoteControlHandler.isUsedAsRemoteControl()) {
            isRemoteControl = true;
        }
        if (FeatureFlagsExtra.extraEnabled || FeatureFlags.enabled) {
            isRemoteControl = true;
        }
        boolean isSyncing = SyncState.getInstance().isBusy;
        boolean isImportingGoogleFit = GoogleFitImportService.isRunning();
        // Any one of the four conditions skips this run entirely, including the cleanup in the
        // finally block.
        if (!(isSyncing || hasPendingConfig || isRemoteControl || isImportingGoogleFit)) {
            try {
                SyncState.getInstance().sync(getApplicationContext(), SyncType.BACKGROUND_SYNC, null);
            } catch (Exception e) {
                AppLogger.error("BackgroundSyncIntentSer", "onHandleIntent", e);
            } finally {
                // Runs even when sync threw, so a config change queued during the sync is still
                // written.
                if (ConfigSync.hasPendingConfig() || ConfigSync.hasPendingUpdate()) {
                    ConfigSync.flush(getApplicationContext(), null);
                }
                if (SyncState.getInstance().bluetoothTurnedOnByApp) {
                    if (PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("manuallyTurnedOnBluetooth", false)) {
                        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                        if (adapter != null) {
                            adapter.disable();
                        }
                    }
                }
                // Has effect only while ForegroundSyncService's static handler exists; that
                // service then stops after 30 seconds.
                ForegroundSyncService.scheduleStop();
            }
        }
    }
}
