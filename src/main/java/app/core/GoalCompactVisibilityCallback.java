/*
 * RxJava 2 consumer that casts each emitted value to Boolean and forwards it to the compact goal
 * view's onGoalDialogDismissed; other value types fail with ClassCastException.
 */
package app.core;

import io.reactivex.functions.Consumer;
import com.dradatro.android.me.modules.profile.goal.GoalCompactView;

public class GoalCompactVisibilityCallback implements Consumer {
    private final GoalCompactView view;


    public GoalCompactVisibilityCallback(GoalCompactView view) {
        this.view = view;
    }

    @Override
    public void accept(Object value) throws Exception {
        this.view.onGoalDialogDismissed((Boolean) value);
        return;
    }
}
