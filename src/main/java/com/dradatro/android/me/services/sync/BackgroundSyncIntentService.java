package com.dradatro.android.me.services.sync;

import android.content.Context;
import android.preference.PreferenceManager;

import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.firebase.jobdispatcher.Job;
import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.SimpleJobService;
import com.firebase.jobdispatcher.Trigger;
import com.dradatro.android.remoteControl.smartwatch.OrbitRemoteControlHandler;

import java.util.concurrent.TimeUnit;

import app.core.LegacyFirmwareUpdater;
import app.core.Logger;
import app.core.MeUtils;
import app.core.SyncEngine;
import app.core.WearableConnectionFacade;
import app.core.WearableFirmwareUpdater;

/**
 * A service to schedule background tasks to sync Orbit data from the wearable.
 */
public class BackgroundSyncIntentService extends SimpleJobService {
    /**
     * schedule and cancel reach the job only through this tag, so both must keep using the same
     * value.
     */
    private static final String JOB_TAG = "BackgroundSyncIntentSer";

    /**
     * @param context required to access the preferences
     * @return the last sync timestamp
     */
    public static long getLastSyncTimestamp(Context context) {
        // Returns 0 when no background sync time has been stored yet.
        return PreferenceManager.getDefaultSharedPreferences(context).getLong("lastOrbitBackgroundSyncTimestamp", 0);
    }

    /**
     * The default schedule is an execution window of 15 to 15 + 5 minutes
     * @param context required to schedule the job dispatcher
     */
    public static void schedule(Context context) {
        // 15 minutes is 900 seconds, so the window runs from 900 to 1200 seconds after scheduling.
        scheduleWithInterval(context, (int) TimeUnit.MINUTES.toSeconds(15), true);
    }

    /**
     * Schedules the next background sync with the specified timing parameters
     * @param context required to schedule the job dispatcher
     * @param intervalInSeconds the execution window start
     * @param trigger add a trigger window of 5 minutes is set to true or make the execution windows start/end equal if set to false
     */
    public static void scheduleWithInterval(Context context, int intervalInSeconds, boolean trigger) {
        FirebaseJobDispatcher firebaseJobDispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(context));
        Job.Builder jobRequest = firebaseJobDispatcher
                .newJobBuilder()
                .setService(BackgroundSyncIntentService.class)
                .setTag(JOB_TAG)
                .setReplaceCurrent(true);
        if (trigger) {
            // The window end adds 300 seconds of slack; an interval of 900 gives a window of 900
            // to 1200 seconds.
            jobRequest.setTrigger(Trigger.executionWindow(intervalInSeconds, intervalInSeconds + 5 * 60));
        } else {
            // Start equals end, so no slack is given around the requested offset.
            jobRequest.setTrigger(Trigger.executionWindow(intervalInSeconds, intervalInSeconds));
        }
        firebaseJobDispatcher.schedule(jobRequest.build());
    }

    /**
     * Cancels the scheduled background sync job
     * @param context required to cancel the job dispatcher
     */
    public static void cancel(Context context) {
        FirebaseJobDispatcher firebaseJobDispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(context));
        firebaseJobDispatcher.cancel(JOB_TAG);
    }

    @Override
    public int onRunJob(JobParameters jobParameters) {
        // When no sync is due, the job reports failure without retry and no sync is attempted.
        if (!SyncEngine.getInstance().isSyncDue()) {
            return RESULT_FAIL_NORETRY;
        }
        boolean skipSyncBecauseSomeOtherServiceIsRunning = false;
        // Any of these means the wearable or the sync data is already in use, and a second sync
        // would compete with it.
        if (WearableConnectionFacade.isConnecting() || // foreground/background syncing service is syncing
            OrbitRemoteControlHandler.isUsedAsRemoteControl() || // wearable is being used as a trigger
            LegacyFirmwareUpdater.isUpdating() || WearableFirmwareUpdater.isUpdating() || // wearable is receiving an update
            SyncEngine.getInstance().isSyncing() || // database is being synced to the server
            GoogleFitImportService.isRunning()) { // google fit is being imported
            skipSyncBecauseSomeOtherServiceIsRunning = true;
        }

        if (!skipSyncBecauseSomeOtherServiceIsRunning) {
            try {
                SyncEngine.getInstance().sync(getApplicationContext(), SyncEngine.SyncType.BACKGROUND_SYNC);
            } catch (Exception e) {
                Logger.log(JOB_TAG, "onHandleIntent", e);
            } finally {
                // This runs whether the sync returned or threw, so a background run does not leave
                // the wearable connection open.
                if (WearableConnectionFacade.isConnected() || WearableConnectionFacade.isConnecting()) {
                    WearableConnectionFacade.disconnect(getApplicationContext(), null);
                }
                if (SyncEngine.getInstance().isWearableConnected()) {
                    MeUtils.disableBluetoothIfManuallyEnabled(getApplicationContext());
                }
                // This has no effect unless ForegroundSyncService currently holds a stop handler.
                ForegroundSyncService.scheduleStop();
            }
        }
        // Skipped runs also report success.
        return RESULT_SUCCESS;
    }
}
