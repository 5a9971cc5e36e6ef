/*
 * Posts a daily step goal update near a time the user chose. shouldNotify() caches today's daily
 * session in todaySession, which buildNotification() depends on. It requires that the session
 * exists, that the notice was not shown today, and that the current time falls in a window around
 * the time stored in notificationStepGoalProgressTime. The notification then takes one of three
 * texts: a streak warning, the steps remaining, or an alternative text once the goal is reached.
 */
package app.core;

import android.app.Notification;
import android.content.Context;

import com.dradatro.android.common.util.preference.TimePreference;
import com.dradatro.android.me.lite.R;

import java.text.ParseException;
import java.util.Calendar;

public class StepGoalProgressNotification extends BaseNotification {

    SessionColumns.DailySession todaySession;

    public StepGoalProgressNotification(Context context) {
        super(context);
    }

    @Override
    public short getTypeId() {
        return combineFlags((short) 1, (short) 2);
    }

    @Override
    Preference2<Boolean> getEnabledSetting() {
        return ServiceHolder.getService().notificationShowStepGoalProgress;
    }

    @Override
    public boolean shouldNotify() {
        // show if a daily session exists
        MeContentProvMgr instance = MeContentProvMgr.getInstance(context);
        // The result is stored in the field rather than a local so buildNotification() can use the
        // same session.
        todaySession = instance.getLastDailySession(MeUtils.getUserId());
        boolean hasSession = todaySession != null;
        NotificationController.log(this, "daily session exists: " + hasSession);

        // hide if already shown today
        boolean hasShown = NotificationTimes.wasShownToday(context, getNotificationId());
        NotificationController.log(this, "was shown today already: " + hasShown);

        // show if the time is within the window around the goal notification time
        boolean isInWindow = NotificationTimes.isWithinWindow(parseGoalTime(), 15, 45);
        NotificationController.log(this, "is in time window: " + isInWindow);

        // All three checks are evaluated and logged before they are combined, even when an earlier
        // one already fails.
        return hasSession && !hasShown && isInWindow;
    }

    @Override
    public Notification buildNotification() {
        if (todaySession != null) {
            // The notice is marked shown before any branch, so the streak warning also counts as
            // today's notice.
            NotificationTimes.markNotificationShown(context, getNotificationId());
            // Math.abs makes the count positive on both sides of the goal: 6,000 of 10,000 gives
            // 4,000, and 12,000 of 10,000 gives 2,000 for the alternative text.
            int stepsRemaining = Math.abs(todaySession.steps - todaySession.stepsGoalThreshold);

            // When StreakManager reports isLastStreakToday() and the goal is not reached, the
            // simple streak warning is built instead, with default vibration.
            if (StreakManager.getInstance().isLastStreakToday() && !isGoalReached()) {
                return buildSimpleNotification(context.getString(R.string.streak_notification_about_to_fail_headline),
                        context.getString(R.string.streak_notification_about_to_fail),
                        context.getString(R.string.streak_notification_about_to_fail_ticker));
            }

            BigTextNotificationBuilder builder2 = newBuilder()
                    .setContentTitleRes(R.string.step_goal_progress_title);

            if (!isGoalReached()) {
                builder2.setContentTextRes(R.string.step_goal_progress_content, stepsRemaining)
                        .setTickerRes(R.string.step_goal_progress_content, stepsRemaining);
            } else {
                builder2.setContentTextRes(R.string.step_goal_progress_content_alternative, stepsRemaining)
                        .setTickerRes(R.string.step_goal_progress_content_alternative, stepsRemaining);
            }
            return builder2.build();
        }
        return null;
    }

    @Override
    public int getTitleRes() {
        return R.string.notification_channel_goal_update;
    }

    @Override
    public String getName() {
        return "daily_goal_update";
    }

    @Override
    public int getNotificationId() {
        return 5;
    }

    private Calendar parseGoalTime() {
        try {
            Calendar result = Calendar.getInstance();
            // A ParseException yields null instead of propagating.
            result.setTime(TimePreference.formatter().parse(ServiceHolder.getService().notificationStepGoalProgressTime.get()));
            return result;
        } catch (ParseException e) {
            return null;
        }
    }

    private boolean isGoalReached() {
        // Returns false when there is no session, so the goal counts as not reached.
        if (todaySession != null) {
            return todaySession.steps >= todaySession.stepsGoalThreshold;
        }
        return false;
    }

}
