/*
 * Runs daily-session creation as a job. scheduleJob queues this service through the job
 * dispatcher. onRunJob builds the sessions and starts the background sync service only if any
 * sessions were created. The job gives up without retry when a sync or Google Fit import is
 * running, when no sync is due, or when creation throws.
 */
package com.dradatro.android.me.services;

import android.content.Context;
import android.content.Intent;

import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;
import com.firebase.jobdispatcher.SimpleJobService;
import com.dradatro.android.me.services.sync.BackgroundSyncIntentService;
import com.dradatro.android.me.services.sync.GoogleFitImportService;
import com.dradatro.android.me.states.data.CreateDailySessionsState;

import app.core.CrashReporter;
import app.core.Logger;
import app.core.SyncEngine;

public class DailySessionIntentService extends SimpleJobService {
    /**
     * No trigger, recurrence or replace-current flag is set, so the dispatcher's defaults for
     * those apply.
     */
    public static void scheduleJob(Context context) {
        FirebaseJobDispatcher jobDispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(context));

        jobDispatcher.schedule(jobDispatcher.newJobBuilder()
                .setService(DailySessionIntentService.class)
                .setTag("DailySessionIntentServi")
                .build());
    }

    @Override
    public int onRunJob(JobParameters job) {
        final Context context = getApplicationContext();

        // only create daily sessions when not syncing and a sync is due
        if (SyncEngine.getInstance().isSyncing() || GoogleFitImportService.isRunning()
                || !SyncEngine.getInstance().isSyncDue()) {
            // Returning the no-retry result leaves any rerun to a later scheduleJob call.
            return JobService.RESULT_FAIL_NORETRY;
        }

        try {
            CreateDailySessionsState createDailySessionsState = new CreateDailySessionsState();
            createDailySessionsState.initialize(context);

            // The background sync starts only when sessions were actually made, so a run that
            // creates nothing triggers no sync.
            boolean sessionsCreated = createDailySessionsState.hasCreatedSessions();
            if (sessionsCreated)
                startService(new Intent(this, BackgroundSyncIntentService.class));
            return JobService.RESULT_SUCCESS;
        } catch (Exception ex) {
            Logger.error("DailySessionIntentServi", "onHandleIntent", ex);
            CrashReporter.logException("DailySessionIntentService.Error", ex);
            return JobService.RESULT_FAIL_NORETRY;
        }
    }
}
