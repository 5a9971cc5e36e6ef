/*
 * Posts a summary of last week's steps on Mondays. shouldNotify requires that it has not been
 * shown today, that today is Monday, and that NotificationTimes.isWithinWindow accepts the current
 * time relative to 10:00 today. buildNotification sums the previous week's daily sessions and
 * returns null when there is no data or no steps. Otherwise it records the shown time and formats
 * the total and the per-day average.
 */
package app.core;

import android.app.Notification;
import android.content.Context;

import com.dradatro.android.me.lite.R;

import java.util.Calendar;
import java.util.List;

public class WeeklySummaryNotification extends BaseNotification
{
    public WeeklySummaryNotification(Context context)
    {
        super(context);
    }

    @Override
    public short getTypeId()
    {
        // Passes bits 0 and 1 (values 1 and 2) to combineFlags.
        return combineFlags((short) (1 << 0), (short) (1 << 1));
    }

    @Override
    public boolean isBackgroundSyncVisible()
    {
        return false;
    }

    @Override
    public boolean shouldNotify()
    {
        final boolean wasShownForToday = NotificationTimes.wasShownToday(context, getNotificationId());
        NotificationController.log(this, "was shown today already: " + wasShownForToday);
        if (!wasShownForToday)
        {
            // Compares the current weekday with Calendar.MONDAY.
            final boolean isToday_Second_Week = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY;
            NotificationController.log(this, "is first day of week: " + isToday_Second_Week);
            final boolean isInTimeWindow = NotificationTimes.isWithinWindow(getTenAmCalendar(), 30, 300);
            NotificationController.log(this, "is in time window: " + isInTimeWindow);
            return isToday_Second_Week && isInTimeWindow;
        }
        return false;
    }

    @Override
    public Notification buildNotification()
    {
        int sumOfLastWeek = 0;
        // Stepping back 7 days before taking the week start lands in the previous week. The range
        // then spans that start plus 6 more days.
        CalendarDate firstDayOfLastWeek = CalendarDate.today().minusDays(7).startOfWeek();
        CalendarDate lastDayOfLastWeek = firstDayOfLastWeek.copy().plusDays(6);
        final List<SessionColumns.DailySession> dailySessions = MeContentProvMgr.getInstance(context).getDailySessionsBetween(MeUtils.getUserId(),
                firstDayOfLastWeek, lastDayOfLastWeek);
        for (SessionColumns.DailySession dailySession : dailySessions)
        {
            sumOfLastWeek += dailySession.steps;
        }
        // An empty list returns here, which also keeps the average below from dividing by zero.
        if (dailySessions.size() == 0 || sumOfLastWeek == 0)
        {
            return null;
        }
        // Marked only after the data check, so a week without data leaves today unmarked and later
        // checks may try again.
        NotificationTimes.markNotificationShown(context, getNotificationId());
        final int numberOfDays = dailySessions.size();
        final String total = FormatUtils.formatNumber(sumOfLastWeek);
        // Integer average over days that have sessions, not over seven. For example, 35000 steps
        // over 5 sessions gives 7000.
        final String average = FormatUtils.formatNumber(sumOfLastWeek / numberOfDays);
        final String bigText = context.getString(R.string.week) +
                ": " + total + ", " + context.getString(R.string.average) + ": " + average;
        return newBuilder().setContentTitleRes(R.string.weekly_summery_title)
                .setContentTextRes(R.string.weekly_summery_content, total, average, UserSession.getInstance().firstName.get())
                .setBigText(bigText)
                .build();
    }

    @Override
    public int getTitleRes()
    {
        return R.string.notification_channel_weekly_summary;
    }

    @Override
    public String getName()
    {
        return "weekly_summary";
    }

    @Override
    public int getNotificationId()
    {
        return 6;
    }

    private Calendar getTenAmCalendar()
    {
        final Calendar calendar = Calendar.getInstance();
        // Milliseconds keep their current value, since only hour, minute and second are set.
        calendar.set(Calendar.HOUR_OF_DAY, 10);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        return calendar;
    }

    @Override
    Preference2<Boolean> getEnabledSetting()
    {
        return ServiceHolder.getService().notificationShowWeeklySummary;
    }
}
