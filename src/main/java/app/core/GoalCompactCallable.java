/*
 * Callable wrapping the compact goal view's checkPlanStatus, so the check runs only when and where
 * the Callable is invoked.
 */
package app.core;

import com.dradatro.android.me.modules.profile.goal.GoalCompactView;

import java.util.concurrent.Callable;

public class GoalCompactCallable implements Callable {
    private final GoalCompactView view;

    public GoalCompactCallable(GoalCompactView view) {
        this.view = view;
    }

    @Override
    public Object call() throws Exception {
        return this.view.checkPlanStatus();
    }
}
