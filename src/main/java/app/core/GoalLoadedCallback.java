/*
 * Success callback for the steps-goal stream that casts each value to Integer and calls
 * GoalPresenter.onGoalLoaded with the captured Context, which may be null.
 */
package app.core;

import android.content.Context;

class GoalLoadedCallback implements ResultConsumer {
    private final Context context;
    private final GoalPresenter presenter;

    public GoalLoadedCallback(GoalPresenter presenter, Context context) {
        this.presenter = presenter;
        this.context = context;
    }

    @Override
    public void accept(Object value) {
        this.presenter.onGoalLoaded(this.context, ((Integer) value));
        return;
    }
}
