/*
 * Forwards each animator update to the owning graph view's updateStreakAlpha with one fixed streak
 * bar, leaving all per-frame work to the view.
 */
package app.core;

import android.animation.ValueAnimator;

class ProgressAnimatorListener implements ValueAnimator.AnimatorUpdateListener {

    private final StreakGraphView owner;
    private final StreakBar target;

    public ProgressAnimatorListener(StreakGraphView owner, StreakBar target) {
        this.owner = owner;
        this.target = target;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        owner.updateStreakAlpha(target, animation);
    }
}
