/*
 * Reminds the user that sleep mode is still on. shouldNotify loads the last sleep session into a
 * field that wasShownForLastInterval then reads, so it must run before that helper. It fires for
 * an open session that started at least 12 hours ago and has not yet triggered a reminder.
 * buildNotification records the shown time, which later checks compare against the session start.
 */
package app.core;

import android.app.Notification;
import android.content.Context;
import android.text.format.DateUtils;

import com.dradatro.android.me.lite.R;

import java.util.Calendar;

public class SleepNotification extends BaseNotification
{
    private SleepSessionTables.SleepSession sleepInterval;

    public SleepNotification(Context context)
    {
        super(context);
    }

    @Override
    public short getTypeId()
    {
        return combineFlags((short) (1 << 0));
    }

    @Override
    public boolean shouldNotify()
    {
        sleepInterval = MeContentProvMgr.getInstance(context).getLastSleepSession(MeUtils.getUserId());
        NotificationController.log(this, "Sleep interval exists in db: " + (sleepInterval != null));
        if (sleepInterval != null)
        {
            // An open, unfinished session is marked by an end timestamp of Long.MAX_VALUE.
            final boolean isOpenSession = sleepInterval.endTimestamp == Long.MAX_VALUE;
            NotificationController.log(this, "Sleep interval is open: " + isOpenSession);
            final boolean wasNotificationShownForLastSleepInterval = wasShownForLastInterval();
            NotificationController.log(this, "was shown already for last sleep interval: " + wasNotificationShownForLastSleepInterval);
            // Half a day is 43,200,000 ms. For example, a session started at 22:00 becomes
            // eligible from 10:00 the next day.
            final boolean sessionStartedLongerThan12HoursAgo = sleepInterval.startTimestamp + DateUtils.DAY_IN_MILLIS / 2 <= System.currentTimeMillis();
            NotificationController.log(this, "Sleep interval started 12 hours ago: " + sessionStartedLongerThan12HoursAgo);
            return isOpenSession && !wasNotificationShownForLastSleepInterval && sessionStartedLongerThan12HoursAgo;
        }
        return false;
    }

    @Override
    public Notification buildNotification()
    {
        NotificationTimes.markNotificationShown(context, getNotificationId());
        return newBuilder().setContentTitleRes(R.string.sleep_mode_still_on_duration_title).setContentTextRes(R.string.sleep_mode_still_on_duration_content).build();
    }

    @Override
    public int getTitleRes()
    {
        return R.string.notification_channel_sleep_tracking;
    }

    @Override
    public String getName()
    {
        return "sleep_tracking";
    }

    @Override
    public int getNotificationId()
    {
        return 2;
    }

    private boolean wasShownForLastInterval()
    {
        final Calendar lastShown = NotificationTimes.getNotificationShownTime(context, getNotificationId());
        // A shown time later than the session start means this session has already triggered a
        // reminder. A new session with a later start makes the reminder eligible again.
        return lastShown != null && lastShown.getTimeInMillis() > sleepInterval.startTimestamp;
    }

    @Override
    Preference2<Boolean> getEnabledSetting()
    {
        return ServiceHolder.getService().notificationShowSleepModeStillOnReminder;
    }
}
