/*
 * Decides whether to post a step-goal notification and builds its text. The constructor loads the
 * user's last daily session and reads the step count stored at the previous check. shouldNotify
 * compares both against the session's goal and then overwrites the stored count, so it fires only
 * on the check where the goal is first crossed. buildNotification records the shown time, then
 * picks a streak message or a plain goal-reached message, or returns null.
 */
package app.core;

import android.app.Notification;
import android.content.Context;

import com.dradatro.android.me.lite.R;
import com.dradatro.android.me.models.Streak;

public class DailyGoalNotification extends BaseNotification
{
    final SessionColumns.DailySession dailySession;
    /**
     * Field initializers run before the constructor body, so this snapshot is taken at
     * construction and stays fixed for this object even after shouldNotify stores a newer value.
     */
    final int lastSyncSteps = ServiceHolder.getService().lastSyncStepValue.get();

    public DailyGoalNotification(Context context)
    {
        super(context);
        this.dailySession = MeContentProvMgr.getInstance(context).getLastDailySession(MeUtils.getUserId());
    }

    @Override
    public short getTypeId()
    {
        // Passes bits 0 and 1 (values 1 and 2) to combineFlags.
        return combineFlags((short) (1 << 0), (short) (1 << 1));
    }

    @Override
    public boolean shouldNotify()
    {
        boolean dailySessionExists = this.dailySession != null;
        NotificationController.log(this, "daily session exists: " + dailySessionExists);
        if (dailySessionExists)
        {
            // Uses the count stored by the previous check, before it is overwritten below. For
            // example, with a goal of 10000, a stored 9500 and a session now at 10200, the goal
            // was not reached before but is now.
            final boolean hasReachedGoalOnLastSync = this.lastSyncSteps >= dailySession.stepsGoalThreshold;
            NotificationController.log(this, "has reached goal on last sync(" + this.lastSyncSteps + " >= " + dailySession.stepsGoalThreshold + "): " + hasReachedGoalOnLastSync);
            final boolean hasDailySessionReachedGoal = this.dailySession.steps >= this.dailySession.stepsGoalThreshold;
            NotificationController.log(this, "has reached goal (" + this.dailySession.steps + " >= " + dailySession.stepsGoalThreshold + "): " + hasDailySessionReachedGoal);
            // remember the current steps for the next check
            ServiceHolder.getService().lastSyncStepValue.set(this.dailySession.steps);
            // The stored count is updated before this test whatever its outcome. In the example
            // above, the next check sees 10200 as the previous value and returns false, so the
            // notification is not repeated on the same day.
            if (!hasReachedGoalOnLastSync && hasDailySessionReachedGoal)
            {
                return true;
            }
        }
        return false;

    }

    @Override
    public Notification buildNotification()
    {
        // The shown time is recorded before a message is chosen, so it is set even when this
        // method ends up returning null.
        NotificationTimes.markNotificationShown(context, getNotificationId());
        DeviceTables.DeviceRow master = DeviceManager.getInstance(context).getFirstByCategory(DeviceConstants.DeviceCategory.WEARABLE);
        // A wearable counts as connected only when the first wearable row is the master and the
        // phone supports Bluetooth LE.
        boolean isWearableConnected = master != null && master.isMaster() && MeUtils.hasBluetoothLe(context);
        Streak todayStreak = StreakManager.getInstance().getTodayStreak();
        Streak bestStreak = StreakManager.getInstance().getLongestStreak();
        // Treated as the first streak when today has a streak and only one streak exists in total.
        boolean isFirstStreak = todayStreak != null && StreakManager.getInstance().getStreakCount() == 1;

        Streak previousStreak = StreakManager.getInstance().getPreviousBestStreak();
        // A new record means today's streak is exactly one longer than the previous best. For
        // example, a previous best of 6 and today at 7 matches, but today at 8 does not.
        boolean isNewStreakRecord = todayStreak != null && previousStreak != null && todayStreak.getLength() == previousStreak.getLength() + 1;

        // Checks run in priority order and the first match wins. A streak that reaches length 2
        // gets the first-streak message if it is the only streak, and otherwise gets the started
        // message showing the best length.
        if (isFirstStreak && todayStreak.getLength() == 2)
        {
            //First streak achieved
            String headline = context.getString(R.string.streak_notification_first_streak_headline);
            String message = context.getString(R.string.streak_notification_first_streak, String.valueOf(todayStreak.getLength()));
            return buildSimpleNotification(headline, message, headline);
        }

        if (!isFirstStreak && todayStreak != null && todayStreak.getLength() == 2 && bestStreak != null)
        {
            //New streak started
            String headline = context.getString(R.string.streak_notification_streak_started_headline);
            String message = context.getString(R.string.streak_notification_streak_started, String.valueOf(bestStreak.getLength()));
            return buildSimpleNotification(headline, message, headline);
        }

        if (isNewStreakRecord)
        {
            //New streak record achieved
            String headline = context.getString(R.string.streak_notification_new_record_headline);
            String message = context.getString(R.string.streak_notification_new_record);
            return buildSimpleNotification(headline, message, headline);
        }

        // Fires on multiples of 5, such as 5, 10 or 15. A length that also sets a new record gets
        // the record message instead, because that check runs first.
        if (todayStreak != null && ((todayStreak.getLength() % 5) == 0))
        {
            //Round number streak achieved
            String headline = context.getString(R.string.streak_notification_round_number_headline);
            String message = context.getString(R.string.streak_notification_round_number, String.valueOf(todayStreak.getLength()));
            return buildSimpleNotification(headline, message, headline);
        }

        // The plain goal message is used only when no wearable is connected. With a wearable
        // connected and no streak case matching, the method returns null.
        if (!isWearableConnected && dailySession != null)
        {
            //Show normal daily goal achieved notification
            final String title = context.getString(R.string.step_goal_reached_title);
            final String content = context.getString(R.string.step_goal_reached_content, UserSession.getInstance().firstName.get(), dailySession.stepsGoalThreshold);
            return buildSimpleNotification(title, content, title);
        }

        return null;
    }

    @Override
    public int getTitleRes()
    {
        return R.string.notification_channel_goal_update;
    }

    @Override
    public String getName()
    {
        return "daily_goal_update";
    }

    @Override
    public int getNotificationId()
    {
        return 1;
    }

    @Override
    Preference2<Boolean> getEnabledSetting()
    {
        return ServiceHolder.getService().notificationShowStepGoalReached;
    }
}
