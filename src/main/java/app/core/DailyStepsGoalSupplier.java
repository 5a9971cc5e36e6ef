/*
 * Deferred factory that asks GoalDataSource for the steps-goal Observable only when subscribed,
 * which delays the lookup until then.
 */
package app.core;

import rx.functions.Func0;

class DailyStepsGoalSupplier implements Func0 {
    private final GoalDataSource presenter;


    public DailyStepsGoalSupplier(GoalDataSource presenter) {
        this.presenter = presenter;
    }

    @Override
    public Object call() {
        return this.presenter.createStepsGoalSingle();
    }
}
