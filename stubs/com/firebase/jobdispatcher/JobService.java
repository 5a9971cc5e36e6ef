// Stand-in for Firebase JobDispatcher's JobService (no registry serves the library). The driver
// starts the service with ACTION_EXECUTE when a job's trigger fires; onStartJob then runs the job,
// and jobFinished (or a false return from onStartJob) ends it. A recurring job, or one that asks to
// be rescheduled, is scheduled again with the same trigger.
package com.firebase.jobdispatcher;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.util.HashMap;
import java.util.Map;

public abstract class JobService extends Service {
    public static final String ACTION_EXECUTE = "com.firebase.jobdispatcher.ACTION_EXECUTE";
    public static final int RESULT_SUCCESS = 0;
    public static final int RESULT_FAIL_RETRY = 1;
    public static final int RESULT_FAIL_NORETRY = 2;

    private final Map<String, Integer> running = new HashMap<>();

    /** Starts the job; returns true while work goes on in the background (then call jobFinished). */
    public abstract boolean onStartJob(JobParameters job);

    /** The job is stopped before it finished; returns true to have it rescheduled. */
    public abstract boolean onStopJob(JobParameters job);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null || !ACTION_EXECUTE.equals(intent.getAction())) {
            stopSelfIfIdle(startId);
            return START_NOT_STICKY;
        }
        Job job = fromIntent(intent);
        synchronized (running) {
            running.put(job.getTag(), startId);
        }
        boolean moreWork = onStartJob(job);
        if (!moreWork) {
            finish(job, false);
        }
        return START_NOT_STICKY;
    }

    /** Reports that the job is done; needsReschedule asks for it to run again later. */
    public final void jobFinished(JobParameters job, boolean needsReschedule) {
        finish(job, needsReschedule);
    }

    private void finish(JobParameters job, boolean needsReschedule) {
        Integer startId;
        synchronized (running) {
            startId = running.remove(job.getTag());
        }
        GooglePlayDriver driver = new GooglePlayDriver(this);
        if (job.isRecurring() || needsReschedule) {
            driver.schedule(rebuild(job));
        } else {
            driver.forget(job.getTag());
        }
        if (startId != null) {
            stopSelfIfIdle(startId);
        }
    }

    private void stopSelfIfIdle(int startId) {
        synchronized (running) {
            if (running.isEmpty()) {
                stopSelf(startId);
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private Job fromIntent(Intent intent) {
        int windowStart = intent.getIntExtra(GooglePlayDriver.EXTRA_WINDOW_START, 0);
        int windowEnd = intent.getIntExtra(GooglePlayDriver.EXTRA_WINDOW_END, 0);
        Bundle extras = intent.getBundleExtra(GooglePlayDriver.EXTRA_EXTRAS);
        return new Job.Builder()
                .setTag(intent.getStringExtra(GooglePlayDriver.EXTRA_TAG))
                .setService(getClass())
                .setRecurring(intent.getBooleanExtra(GooglePlayDriver.EXTRA_RECURRING, false))
                .setLifetime(intent.getIntExtra(GooglePlayDriver.EXTRA_LIFETIME, Lifetime.UNTIL_NEXT_BOOT))
                .setTrigger(windowStart == 0 && windowEnd == 0 ? Trigger.NOW : Trigger.executionWindow(windowStart, windowEnd))
                .setReplaceCurrent(true)
                .setExtras(extras)
                .build();
    }

    private Job rebuild(JobParameters job) {
        return new Job.Builder()
                .setTag(job.getTag())
                .setService(getClass())
                .setRecurring(job.isRecurring())
                .setLifetime(job.getLifetime())
                .setTrigger(job.getTrigger())
                .setReplaceCurrent(true)
                .setExtras(job.getExtras())
                .build();
    }
}
