/*
 * Announces, once a day in a window around 09:00, that the user's longest streak ended two days
 * ago. shouldNotify() combines three checks: the per-day shown flag from NotificationTimes, the
 * time window, and whether the longest streak's end date equals today minus two days.
 * buildNotification() reads the longest streak again, marks the notification shown and puts the
 * streak length into the text.
 */
package app.core;

import android.app.Notification;
import android.content.Context;

import com.dradatro.android.me.lite.R;
import com.dradatro.android.me.models.Streak;

public class StreakNotification extends BaseNotificationProvider {

    public StreakNotification(Context context) {
        super(context);
    }

    @Override
    public boolean isActivated() {
        return true;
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
    public boolean shouldNotify() {
        boolean hasShown = NotificationTimes.wasShownToday(context, getNotificationId());
        NotificationController.log(this, "was shown today already: " + hasShown);

        // show if the time is within the window around 09:00
        boolean isInWindow = NotificationTimes.isWithinWindow(NotificationTimes.createTimeOfDay(9, 0), 60, 60);
        NotificationController.log(this, "is in time window: " + isInWindow);


        // show if the record streak ended two days ago
        CalendarDate twoDaysAgo = CalendarDate.today().minusDays(2);
        Streak longestStreak = StreakManager.getInstance().getLongestStreak();
        // A missing longest streak counts as not ended, which avoids dereferencing null.
        boolean endedTwoDaysAgo = longestStreak != null && longestStreak.endDate.equals(twoDaysAgo);
        NotificationController.log(this, "record streak ended: " + endedTwoDaysAgo);
        return !hasShown && isInWindow && endedTwoDaysAgo;
    }

    @Override
    public Notification buildNotification() {
        // Read again here rather than cached, so it can be null even after shouldNotify() passed,
        // and null is then returned.
        Streak longestStreak = StreakManager.getInstance().getLongestStreak();
        if (longestStreak != null) {
            NotificationTimes.markNotificationShown(context, getNotificationId());
            String title = context.getString(R.string.streak_notification_record_ended_headline);
            // The title is reused as the ticker, and the streak length is passed as a string
            // format argument.
            return buildSimpleNotification(title, context.getString(R.string.streak_notification_record_ended, String.valueOf(longestStreak.getLength())), title);
        }
        return null;
    }

    @Override
    public int getTitleRes() {
        return R.string.notification_channel_goal_update;
    }

    @Override
    public String getName() {
        // Shares the "daily_goal_update" channel with StepGoalProgressNotification.
        return "daily_goal_update";
    }

    @Override
    public int getNotificationId() {
        // Distinct from StepGoalProgressNotification's 5 although both use the "daily_goal_update"
        // channel.
        return 8;
    }

}
