/*
 * Schedules and cancels wake-up alarms that start a service with the intent given to the
 * constructor, each alarm keyed by an integer reference that becomes the PendingIntent request
 * code, so cancelAlarm with the same reference rebuilds a matching PendingIntent.
 */
package app.core;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.util.GregorianCalendar;

public class AlarmScheduler {

    private Context context;
    private AlarmManager alarmManager;
    private Intent intent;

    /**
     * The intent is kept and changed in place, so the flag added here is also on the caller's
     * intent object.
     */
    @SuppressLint("InlinedApi")
    public AlarmScheduler(Context context, Intent intent) {
        this.context = context;
        this.intent = intent;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            this.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        this.alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    /**
     * timeUntilAlarm is relative in milliseconds; for example 60000 fires one minute after the
     * current wall-clock time.
     */
    public void scheduleAlarm(long timeUntilAlarm, int reference) {
        GregorianCalendar calendar = new GregorianCalendar();
        long alarmTime = calendar.getTimeInMillis() + (timeUntilAlarm);
        alarmManager.set(AlarmManager.RTC_WAKEUP, alarmTime, createPendingIntent(reference));
    }

    public void cancelAlarm(int reference) {
        alarmManager.cancel(createPendingIntent(reference));
    }

    /**
     * FLAG_CANCEL_CURRENT replaces any existing PendingIntent with the same reference and intent
     * before returning a fresh one.
     */
    private PendingIntent createPendingIntent(int reference) {
        return PendingIntent.getService(context, reference,
                intent, PendingIntent.FLAG_CANCEL_CURRENT);
    }


}
