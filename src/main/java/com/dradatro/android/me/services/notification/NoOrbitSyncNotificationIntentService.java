/*
 * Schedules a one-shot Firebase JobDispatcher job that shows NoSyncNotification about three days
 * after a transfer time. That time is saved in the default SharedPreferences so rescheduleIfNeeded
 * can rebuild the job later. scheduleFromNow restarts the countdown from the current moment.
 * rescheduleIfNeeded does nothing until a time has been saved, because the default of -1 fails its
 * check. When the job runs, it shows the notification and reports that no work is left.
 */
package com.dradatro.android.me.services.notification;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.format.DateUtils;

import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.firebase.jobdispatcher.Job;
import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;
import com.firebase.jobdispatcher.Trigger;

import app.core.NoSyncNotification;
import app.core.NotificationController;

public class NoOrbitSyncNotificationIntentService extends JobService
{
    public static void rescheduleIfNeeded(Context context)
    {
        final long triggerTime = getNextTriggerTime(context);
        // Rebuilds the job from the saved transfer time, so the three-day countdown is not
        // restarted.
        if (triggerTime > 0)
        {
            scheduleJob(context, triggerTime);
        }
    }

    public static void scheduleFromNow(Context context)
    {
        scheduleJob(context, System.currentTimeMillis());
    }

    private static void scheduleJob(Context context, long lastTransferTime)
    {
        // fire three days after the last transfer, or in one minute if that time has already passed
        final long timeDifference = DateUtils.DAY_IN_MILLIS * 3 - (System.currentTimeMillis() - lastTransferTime);
        // For example, a transfer one day ago leaves two days (172800 s), while one four days ago
        // gives a negative difference and a 60 s delay.
        long delay = timeDifference < 0 ? DateUtils.MINUTE_IN_MILLIS : timeDifference;

        int inSeconds = (int)(delay / DateUtils.SECOND_IN_MILLIS);
        // 600 seconds, so the job may start up to ten minutes after the earliest allowed time.
        int windowSize = (int)(DateUtils.MINUTE_IN_MILLIS * 10 / DateUtils.SECOND_IN_MILLIS);
        FirebaseJobDispatcher dispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(context));

        final Job jobRequest = dispatcher.newJobBuilder()
                .setTag("NoOrbitSyncNotificationIntentService")
                .setService(NoOrbitSyncNotificationIntentService.class)
                .setTrigger(Trigger.executionWindow(inSeconds, inSeconds + windowSize))
                .build();

        // Cancelling the same tag first keeps at most one pending job.
        dispatcher.cancel("NoOrbitSyncNotificationIntentService");
        dispatcher.schedule(jobRequest);
        // Stores the transfer time itself, not the computed trigger; rescheduling recomputes the
        // delay from it.
        saveNextTriggerTime(context, lastTransferTime);
    }

    private static void saveNextTriggerTime(Context context, long nextTriggerTime)
    {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        final SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("no_orbit_sync_notification_next_trigger_time", nextTriggerTime);
        editor.commit();
    }

    private static long getNextTriggerTime(Context context)
    {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getLong("no_orbit_sync_notification_next_trigger_time", -1);
    }

    @Override
    public boolean onStartJob(final JobParameters job)
    {
        NotificationController notificationController = new NotificationController(getBaseContext(), true);
        notificationController.showByType(NoSyncNotification.class);
        // false tells the dispatcher the work is finished and nothing runs in the background.
        return false;
    }

    @Override
    public boolean onStopJob(final JobParameters job)
    {
        return false;
    }
}
