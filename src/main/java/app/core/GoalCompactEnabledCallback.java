/*
 * RxJava 2 consumer that casts each emitted value to Boolean and hands it to the compact goal
 * view's refreshGoalHint.
 */
package app.core;

import io.reactivex.functions.Consumer;
import com.dradatro.android.me.modules.profile.goal.GoalCompactView;

public class GoalCompactEnabledCallback implements Consumer {
    private final GoalCompactView view;


    public GoalCompactEnabledCallback(GoalCompactView view) {
        this.view = view;
    }

    @Override
    public void accept(Object value) throws Exception {
        this.view.refreshGoalHint((Boolean) value);
        return;
    }
}
