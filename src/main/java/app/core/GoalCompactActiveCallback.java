/*
 * RxJava 2 consumer that casts each emitted value to Boolean and passes it to the compact goal
 * view's updateGoalHint; a non-Boolean value throws ClassCastException.
 */
package app.core;

import io.reactivex.functions.Consumer;
import com.dradatro.android.me.modules.profile.goal.GoalCompactView;

public class GoalCompactActiveCallback implements Consumer {
    private final GoalCompactView view;


    public GoalCompactActiveCallback(GoalCompactView view) {
        this.view = view;
    }

    @Override
    public void accept(Object value) throws Exception {
        this.view.updateGoalHint((Boolean) value);
        return;
    }
}
