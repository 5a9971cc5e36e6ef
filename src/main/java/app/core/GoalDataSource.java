package app.core;

import android.content.Context;
import android.support.annotation.StringRes;

import com.dradatro.android.me.lite.R;
import com.dradatro.android.me.modules.profile.goal.GoalContract;

public class GoalDataSource implements GoalContract.GoalModel {
    private Context context;


    public GoalDataSource(Context context) {
        this.context = context;
    }


    @Override
    public Observables<Long> observePlanId() {
        // The session lookup runs only when the callable is invoked, not here.
        return Observables.fromCallable(new DailySessionIdSupplier(this));
    }


    final Observables createSessionIdSingle() {
        // Reads the id from the current user's last daily session each time it runs.
        return Observables.just(MeContentProvMgr.getInstance(context.getApplicationContext()).getLastDailySession(UserSession.getInstance().sessionInfo.getUserId().longValue()).id);
    }


    @Override
    public Observables<Integer> observeStepsGoal() {
        return Observables.fromCallable(new DailyStepsGoalSupplier(this));
    }


    final Observables createStepsGoalSingle() {
        // The steps goal comes from the current user's last daily session, read each time this
        // runs.
        return Observables.just(Integer.valueOf(MeContentProvMgr.getInstance(context.getApplicationContext()).getLastDailySession(UserSession.getInstance().sessionInfo.getUserId().longValue()).stepsGoal));
    }


    @Override
    @StringRes
    public int getHintResource(int goal) {
        // The bounds are inclusive. Up to 3499 is range one, 3500 to 7499 is range two, 7500 to
        // 9999 is range three, and 10000 or more is range four. Zero and negative goals fall into
        // range one.
        if (goal <= 3499) {
            return R.string.step_goal_range_one;
        }
        if (goal <= 7499) {
            return R.string.step_goal_range_two;
        }
        if (goal <= 9999) {
            return R.string.step_goal_range_three;
        }
        return R.string.step_goal_range_four;
    }
}
