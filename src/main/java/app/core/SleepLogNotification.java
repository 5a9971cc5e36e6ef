/*
 * Reminds the user once a day to log an estimated sleep session. The enable switch is the
 * notificationSleepLogReminder preference handed to BaseNotification. shouldNotify() must run
 * before buildNotification(), because it stores the estimated range in sleepWindow.
 * buildNotification() marks the reminder shown, formats start and end into the text, and adds a
 * log action. It adds an adjust action and a sleep-session tap intent only when
 * MeUtils.isSleepBetterInstalled() is true.
 */
package app.core;

import android.app.Notification;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.format.DateUtils;

import com.dradatro.android.me.lite.R;

import java.util.Calendar;

public class SleepLogNotification extends BaseNotification {

    /**
     * Index 0 is the start and index 1 the end, in milliseconds. It stays null until
     * shouldNotify() finds a range, and buildNotification() returns null while it is null.
     */
    private long[] sleepWindow;

    public SleepLogNotification(Context context) {
        super(context);
    }

    @Override
    public short getTypeId() {
        return combineFlags((short) 1, (short) 2);
    }

    @Override
    public boolean isBackgroundSyncVisible() {
        return false;
    }

    @Override
    Preference2<Boolean> getEnabledSetting() {
        return ServiceHolder.getService().notificationSleepLogReminder;
    }

    @Override
    public boolean shouldNotify() {
        boolean wasShownToday = NotificationTimes.wasShownToday(context, getNotificationId());
        MeContentProvMgr contentProvMgr = MeContentProvMgr.getInstance(context);
        SessionColumns.DailySession todaySession = contentProvMgr.getLastDailySession(UserSession.getInstance().userId.get());
        boolean inTimeWindow = isDaytime();
        // The cheap checks run first, so the sleep range is estimated only when a reminder could
        // still be shown.
        if (wasShownToday || null == todaySession || !inTimeWindow) {
            return false;
        }
        // show if an estimated sleep session of 3-10h exists
        sleepWindow = SleepUtil.getEstimatedSleepRange(todaySession.sampleId);
        if (sleepWindow == null)
            return false;

        long duration = sleepWindow[1] - sleepWindow[0];
        // The bounds are half-open: exactly 3 hours passes, exactly 10 hours does not. A range
        // from 23:00 to 07:00 is 8 hours and passes.
        return duration >= DateUtils.HOUR_IN_MILLIS * 3 && duration < DateUtils.HOUR_IN_MILLIS * 10;
    }

    /**
     * Only HOUR_OF_DAY is replaced, so start and end keep the current minutes and seconds. The
     * test therefore reduces to an hour of day from 5 to 17 inclusive: 17:45 passes and 04:59
     * fails. It uses the default time zone.
     */
    private static boolean isDaytime() {
        Calendar now = Calendar.getInstance();
        long nowTime = now.getTimeInMillis();

        Calendar startTime = (Calendar) now.clone();
        startTime.set(Calendar.HOUR_OF_DAY, 5);
        long startTimeMillis = startTime.getTimeInMillis();

        Calendar endTime = (Calendar) now.clone();
        endTime.set(Calendar.HOUR_OF_DAY, 17);
        long endTimeMillis = endTime.getTimeInMillis();

        return nowTime >= startTimeMillis && nowTime <= endTimeMillis;
    }

    @Override
    public Notification buildNotification() {
        if (context == null) return null;
        // The reminder is marked shown before the null checks below, so even a null return uses up
        // today's reminder.
        NotificationTimes.markNotificationShown(context, getNotificationId());
        Resources res = context.getResources();
        if (res == null || sleepWindow == null) return null;
        String startText = Formatters.formatDateTime(context, sleepWindow[0]);
        String endText = Formatters.formatDateTime(context, sleepWindow[1]);
        String content = String.format(res.getString(R.string.sleep_log_reminder_notification_descr), startText, endText);
        String title = context.getString(R.string.sleep_log_reminder_notification_title);

        // The same extras go to both actions, so the service receives the estimated start and stop
        // either way.
        Bundle extras = new Bundle();
        extras.putLong("com.dradatro.android.me.lite.extra.estimated.sleep.start", sleepWindow[0]);
        extras.putLong("com.dradatro.android.me.lite.extra.estimated.sleep.stop", sleepWindow[1]);

        BigTextNotificationBuilder builder = newBuilder();
        builder.setContentTitle(title);
        builder.setContentText(content);
        builder.addServiceAction(R.drawable.ic_action_tick, R.string.sleep_log_reminder_settings_action_enter, "com.dradatro.android.me.lite.action.LOG_ESTIMATED_SLEEP_SESSION", extras);

        // The installed state is refreshed right before it is read, so the actions match the
        // current device.
        MeUtils.refreshSleepBetterInstalled(context);
        if (MeUtils.isSleepBetterInstalled()) {
            builder.addServiceAction(R.drawable.ic_pencil,
                    R.string.sleep_log_reminder_settings_action_edit, "com.dradatro.android.me.lite.action.ADJUST_ESTIMATED_SLEEP_SESSION",
                    extras);
            // Replaces the start-activity tap intent set in configure(), so a tap opens the
            // session for the estimated range.
            builder.setIntent(MeUtils.createSleepSessionIntentForIds(context, sleepWindow[0], sleepWindow[1]));
        }

        return builder.build();
    }

    @Override
    public int getTitleRes() {
        return R.string.notification_channel_sleep_tracking;
    }

    @Override
    public String getName() {
        return "sleep_tracking";
    }

    @Override
    public int getNotificationId() {
        return 10;
    }

}
