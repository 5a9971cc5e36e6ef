/*
 * Animator listener that passes each animation update's ValueAnimator, together with the fragment
 * held since construction, to the static BaseSetGoalDialogFragment.handleAnimationUpdate.
 */
package app.core;

import android.animation.ValueAnimator;

import com.dradatro.android.me.modules.detail.set_goal.BaseSetGoalDialogFragment;

public class GoalAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener
{
    private final BaseSetGoalDialogFragment fragment;

    public GoalAnimatorUpdateListener(BaseSetGoalDialogFragment baseSetGoalDialogFragment) {
        fragment = baseSetGoalDialogFragment;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        BaseSetGoalDialogFragment.handleAnimationUpdate(fragment, animator);
    }
}
