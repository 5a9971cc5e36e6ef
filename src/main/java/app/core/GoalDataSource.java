/*
 * Goal model backed by the content provider. The observe methods read the user's last daily
 * session on subscription and emit either its row id or its steps-goal threshold. getHintResource
 * maps a goal to one of four hint strings.
 */
package app.core;

import android.content.Context;
import android.support.annotation.StringRes;

import com.dradatro.android.me.lite.R;
import com.dradatro.android.me.modules.profile.goal.GoalContract;
import rx.Observable;

public class GoalDataSource implements GoalContract.GoalModel {
    private Context context;


    public GoalDataSource(Context context) {
        this.context = context;
    }


    @Override
    public Observable<Long> observePlanId() {
        // defer is needed because Observable.just evaluates its argument at once; when deferred,
        // the query runs on the subscriber's scheduler.
        return Observable.defer(new DailySessionIdSupplier(this));
    }


    final Observable createSessionIdSingle() {
        return Observable.just(MeContentProvMgr.getInstance(context.getApplicationContext()).getLastDailySession(UserSession.getInstance().userId.get().longValue()).rowId);
    }


    @Override
    public Observable<Integer> observeStepsGoal() {
        return Observable.defer(new DailyStepsGoalSupplier(this));
    }


    final Observable createStepsGoalSingle() {
        return Observable.just(Integer.valueOf(MeContentProvMgr.getInstance(context.getApplicationContext()).getLastDailySession(UserSession.getInstance().userId.get().longValue()).stepsGoalThreshold));
    }


    @Override
    @StringRes
    public int getHintResource(int goal) {
        // The bands are inclusive: up to 3499, 3500 to 7499, 7500 to 9999, then 10000 and up; a
        // goal of 8000 gives range three.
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
