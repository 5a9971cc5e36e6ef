/*
 * Supplies the streak view's data: the current streak state and a progress fraction, each as an
 * Observable whose work is deferred until subscription, plus texts and a string resource derived
 * from a StreakState. The progress value is at most 1 and is built from yesterday's and today's
 * daily sessions. At 0.5, isGoalReached turns true.
 */
package app.core;

import android.content.Context;
import android.support.annotation.StringRes;

import com.dradatro.android.me.lite.R;
import com.dradatro.android.me.modules.progress.streak.StreakContract;

import java.util.Calendar;
import java.util.List;
import rx.Observable;

/**
 * Provides the streak data and texts for the streak view.
 */
public class StreakModel implements StreakContract.StreakDataProvider {
    private Context context;

    public StreakModel(Context context) {
        this.context = context;
    }

    @Override
    public Observable<StreakState> getDays() {
        // StreakSupplier is a shared object whose call runs fetchCurrentStreak, so the
        // StreakManager status is read per subscription.
        return Observable.defer(StreakSupplier.INSTANCE);
    }

    /**
     * @param streakState the model.
     * @return the text telling how many days are left to beat the record.
     */
    @Override
    public String getDayLabel(StreakState streakState) {
        // how many days until user beats his record
        final int toReach = streakState.getRecordStreak().getLength() - streakState.getCurrentStreak().getLength() + 1;

        // toReach is the record length minus the current length plus one. A record of 10 and a
        // current streak of 7 give 4, and the plural text with 4 filled in; equal lengths give 1
        // and the single-day text.
        if (toReach == 1) {
            return context.getString(R.string.compact_view_streak_current_streak_days_to_reach_record_one);
        } else {
            return context.getString(R.string.compact_view_streak_current_streak_days_to_reach_record_more, toReach);
        }
    }

    @Override
    public String getDayDescription(StreakState streakState) {
        // The current streak length as a plain decimal string, for example 7.
        return Integer.toString(streakState.getCurrentStreak().getLength());
    }

    @Override
    @StringRes
    public int getDayLabelRes(StreakState streakState) {
        // Both branches return the same resource, so the result is see-more for every state type.
        if (streakState.getType() == StreakManager.StreakState.NoStreak) {
            return R.string.compact_view_cta_see_more;
        } else {
            return R.string.compact_view_cta_see_more;
        }
    }

    @Override
    public Observable<Float> getProgressValues() {
        // Deferred through StreakStateCallable, which is given this model; the session query runs
        // per subscription.
        return Observable.defer(new StreakStateCallable(this));
    }

    /**
     * @return the current progress for this user.
     */
    final Observable fetchStreakProgress() {

        // Starts from yesterday, so the query covers sessions dated yesterday onwards.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -1);
        List<SessionColumns.DailySession> activitiesList = MeContentProvMgr.getInstance(this.context).getDailySessionsSince(UserSession.getInstance().userId.get(), new CalendarDate(calendar));
        float percent = 0f;
        // A null or empty result leaves the percent at 0.
        if (activitiesList != null && activitiesList.size() > 0) {
            SessionColumns.DailySession todaySession;
            // With two or more sessions, index 0 is taken as today and index 1 as the previous
            // day. With exactly one, there is no today session and that one is treated as the
            // previous day.
            if (activitiesList.size() > 1) {
                todaySession = activitiesList.get(0);
            } else {
                todaySession = null;
            }
            SessionColumns.DailySession previousSession;
            if (activitiesList.size() > 1) {
                previousSession = activitiesList.get(1);
            } else {
                previousSession = activitiesList.get(0);
            }
            // If today is complete, the result is 0.5 plus the previous day's partial progress, up
            // to 1.0. Otherwise, a completed previous day gives exactly 0.5, and anything else
            // gives the previous day's partial progress below 0.5. Example: a previous day with
            // 6000 of 10000 steps and today unfinished gives 0.3.
            if (todaySession != null && todaySession.steps >= todaySession.stepsGoalThreshold) {
                // today is completed.
                percent = 0.5f + computeProgress(previousSession);
            } else if (previousSession.steps >= previousSession.stepsGoalThreshold) {
                // previous is completed.
                percent = 0.5f;
            } else {
                // we're in progress.
                percent = computeProgress(previousSession);
            }
        }
        return Observable.just(percent);
    }

    @Override
    public boolean isGoalReached(float percent) {
        // Values from the completed-previous-day branch and above count as reached.
        return percent >= 0.5f;
    }

    /**
     * Half of the steps-to-goal ratio, capped at 0.5; for example, 15000 of 10000 steps gives
     * 0.75, which is capped to 0.5.
     */
    private float computeProgress(SessionColumns.DailySession session) {
        // half of the goal ratio, never more than 0.5
        final float maxProgress = Math.min((float) session.steps / session.stepsGoalThreshold / 2f, 0.5f);
        return Math.min(maxProgress, 0.5f);
    }


    static Observable fetchCurrentStreak() {
        // Wraps StreakManager's current status; StreakSupplier calls this on each subscription.
        return Observable.just(StreakManager.getInstance().getStreakStatus());
    }
}
