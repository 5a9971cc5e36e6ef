/*
 * Schedules a one-shot alarm that starts this IntentService and stores its trigger time, so
 * rescheduleIfSet can set the alarm again from preferences. When the service runs, it passes the
 * first NoOrbitNotification held by a SyncNotificationManager to its cancel method.
 */
package com.dradatro.android.me.services;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Iterator;

import core.NoOrbitNotification;
import core.SyncNotification;
import core.SyncNotificationManager;

public class NoOrbitSyncNotificationIntentService extends IntentService {
    public NoOrbitSyncNotificationIntentService() {
        super("NoOrbitSyncNotificationIntentService");
    }

    public static void rescheduleIfSet(Context context) {
        // -1 when nothing is stored, so no alarm is set; a stored time already past is still set
        // and fires right away.
        long rescheduleTime = PreferenceManager.getDefaultSharedPreferences(context).getLong("no_orbit_sync_notification_next_trigger_time", -1L);
        if (rescheduleTime > 0L) {
            setAlarm(context, rescheduleTime);
        }
    }

    public static void scheduleReminder(Context context) {
        // 259200000 ms is three days.
        setAlarm(context, System.currentTimeMillis() + 259200000L);
    }

    private static void setAlarm(Context context, long when) {
        AlarmManager alarmMgr = (AlarmManager) context.getSystemService("alarm");
        PendingIntent pendingIntent = PendingIntent.getService(context, 0, new Intent(context, NoOrbitSyncNotificationIntentService.class), 134217728);
        // Cancelling first with the same PendingIntent replaces any earlier reminder; type 0 is
        // RTC_WAKEUP.
        alarmMgr.cancel(pendingIntent);
        alarmMgr.set(0, when, pendingIntent);
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putLong("no_orbit_sync_notification_next_trigger_time", when);
        editor.commit();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        SyncNotificationManager manager = new SyncNotificationManager(getBaseContext(), true);
        Iterator it = manager.notifications.iterator();
        while (it.hasNext()) {
            SyncNotification notification = (SyncNotification) it.next();
            // The class must match exactly, so subclasses are skipped, and the method returns
            // after the first match.
            if (notification.getClass().equals(NoOrbitNotification.class)) {
                manager.cancel(notification);
                return;
            }
        }
    }
}
