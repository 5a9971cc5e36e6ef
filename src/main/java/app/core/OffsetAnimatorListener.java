/*
 * Forwards each animator update to the owning graph view's updateDayPosition with one fixed week
 * bar, leaving all per-frame work to the view.
 */
package app.core;

import android.animation.ValueAnimator;

class OffsetAnimatorListener implements ValueAnimator.AnimatorUpdateListener {

    private final StreakGraphView owner;
    private final WeekBar target;

    public OffsetAnimatorListener(StreakGraphView owner, WeekBar target) {
        this.owner = owner;
        this.target = target;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        owner.updateDayPosition(target, animation);
    }
}
