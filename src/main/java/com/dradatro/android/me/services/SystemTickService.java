/*
 * Runs a recurring job about once a minute that watches for timezone offset changes and day
 * rollovers. schedule stores the cached offset for now in the job's extras. Each run reads that
 * value back and starts a TickRunnable thread with it, and runOffsetCheck is the entry that
 * compares it with the device's current offset. A change is broadcast to
 * DradatroTimeZoneChangedReceiver. Otherwise, if the stored session date is not today, the daily
 * session job is scheduled. The job is then finished and, when the offset changed or was missing,
 * rescheduled so its extras hold the new value.
 */
package com.dradatro.android.me.services;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;
import com.firebase.jobdispatcher.Lifetime;
import com.firebase.jobdispatcher.Trigger;
import com.dradatro.android.me.receivers.DradatroTimeZoneChangedReceiver;

import app.core.MeUtils;
import app.core.DailySessionStore;
import app.core.Logger;
import app.core.MeContentProvMgr;
import app.core.SyncEngine;
import app.core.SessionColumns;
import app.core.TickRunnable;
import app.core.TimeZoneCache;

public class SystemTickService extends JobService {
    private static final String TAG = "SystemTickService";
    private static final String EXTRAS_OFFSET_KEY = "offset";

    public static void schedule(@NonNull Context context) {
        int timeZoneOffset = TimeZoneCache.getInstance(context).getOffset(MeUtils.getCurrentTimeMillis());
        scheduleJob(context, timeZoneOffset);
    }

    private static void scheduleJob(Context context, int timeZoneOffset) {
        Logger.debug(TAG, "Initializing job with timezone offset: " + timeZoneOffset);
        FirebaseJobDispatcher jobDispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(context));

        Bundle bundle = new Bundle();
        bundle.putInt(EXTRAS_OFFSET_KEY, timeZoneOffset);

        // Replacing the current job with the same tag lets each schedule call swap the stored
        // offset. The window of 60 to 60 seconds repeats because the job is recurring, and
        // Lifetime.FOREVER keeps it across reboots.
        jobDispatcher.schedule(jobDispatcher.newJobBuilder()
                .setTag(TAG)
                .setRecurring(true)
                .setExtras(bundle)
                .setLifetime(Lifetime.FOREVER)
                .setReplaceCurrent(true)
                .setService(SystemTickService.class)
                .setTrigger(Trigger.executionWindow(60, 60))
                .build());
    }

    @Override
    public boolean onStartJob(JobParameters job) {
        Bundle extras = job.getExtras();
        // With no extras the old offset is -1, and with extras lacking the key Bundle.getInt
        // yields 0. In both cases needsUpdate forces a reschedule that stores a real offset.
        boolean needsUpdate = extras == null || !extras.containsKey(EXTRAS_OFFSET_KEY);
        int oldOffset = extras == null ? -1: extras.getInt(EXTRAS_OFFSET_KEY);

        new Thread(new TickRunnable(this, oldOffset, job, needsUpdate)).start();

        // Returning true tells the scheduler that the work continues on the thread, which must end
        // with jobFinished.
        return true;
    }

    public static void runOffsetCheck(SystemTickService service, int oldOffset, JobParameters job, boolean needsUpdate) {
        service.applyOffsetChange(oldOffset, job, needsUpdate);
    }

    private void applyOffsetChange(int oldOffset, JobParameters job, boolean needsUpdate) {
        int newOffset = resolveOffset(oldOffset);
        Logger.debug(TAG, "Old timezone offset: " + oldOffset + " New timezone Offset: " + newOffset);
        // Finished without retry; the recurring schedule, not retries, drives the next run.
        jobFinished(job, false);
        // Example: extras hold 1 and the device now reports 2. The receiver gets a broadcast, 2 is
        // returned, and the job is rescheduled with 2. The next run compares against 2 and
        // broadcasts nothing.
        if(newOffset != oldOffset || needsUpdate)
            reschedule(newOffset);
    }

    @Override
    public boolean onStopJob(JobParameters job) {
        // a stopped job is not retried
        return false;
    }

    private void reschedule(int timeZoneOffset) {
        scheduleJob(this, timeZoneOffset);
    }

    // does the heavy lifting:
    // - checks for a timezone offset change
    // - checks for day changes
    private int resolveOffset(int oldOffset) {
        // make sure we have a user logged in..
        if (MeUtils.getUserId() == -1) {
            // Returning the stored offset, both here and while syncing, makes the run see no
            // change, so it reschedules only if needsUpdate is set.
            return oldOffset;
        }

        // skip while syncing
        if (SyncEngine.getInstance().isSyncing()) {
            return oldOffset;
        }

        // check for a TZ change
        int offset = MeUtils.getTimezoneOffset();
        // A run that detects an offset change skips the day check.
        if (offset != oldOffset) {
            // send a tz event
            Intent intent = new Intent("com.dradatro.android.me.lite.TIMEZONE_CHANGED");
            intent.setClass(this, DradatroTimeZoneChangedReceiver.class);
            sendBroadcast(intent);

        } else {
            try {
                DailySessionStore ds = new DailySessionStore(this);

                // if the last session date is not today, schedule the daily session job again
                int[] lastSessionDate = ds.getLastSessionDate();
                long diff = MeUtils.daysUntilDate(lastSessionDate[0], lastSessionDate[1], lastSessionDate[2]);
                // A non-zero day count from the stored date means a new day has started.
                if (diff != 0) { // new day
                    SessionColumns.DailySession session = MeContentProvMgr.getInstance(this).getLastDailySession(MeUtils.getUserId());
                    // A user with no daily session at all also gets the job scheduled.
                    if (session == null) {
                        DailySessionIntentService.scheduleJob(this);
                    } else {
                        long daysSinceSession = MeUtils.daysUntilDate(session.calendarYear, session.calendarMonth, session.calendarDay);
                        if (daysSinceSession != 0) {
                            DailySessionIntentService.scheduleJob(this);
                        }
                    }
                }
            } catch (NullPointerException e) {
                // A NullPointerException from the store or the date data is only logged, and the
                // current offset is still returned.
                Logger.error("SystemTickService", "onMinuteChanged", e);
            }
        }

        return offset;
    }
}
