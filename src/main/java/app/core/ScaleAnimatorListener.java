/*
 * Forwards each animator update to the owning graph view's updateStreakScale with one fixed streak
 * bar, leaving all per-frame work to the view.
 */
package app.core;

import android.animation.ValueAnimator;

class ScaleAnimatorListener implements ValueAnimator.AnimatorUpdateListener {

    private final StreakGraphView owner;
    private final StreakBar target;

    public ScaleAnimatorListener(StreakGraphView owner, StreakBar target) {
        this.owner = owner;
        this.target = target;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        owner.updateStreakScale(target, animation);
    }
}
