/*
 * Called on every animation frame. It forwards the fixed from and to sessions, together with the
 * animator and its current state, to TodayFragment.updateOverviewValues.
 */
package app.core;

import android.animation.ValueAnimator;

import com.dradatro.android.me.modules.today.TodayFragment;

public class TodayAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final TodayFragment fragment;
    private final SessionColumns.DailySession fromDay;
    private final SessionColumns.DailySession toDay;

    public TodayAnimatorUpdateListener(TodayFragment fragment, SessionColumns.DailySession fromDay, SessionColumns.DailySession toDay) {
        this.fragment = fragment;
        this.fromDay = fromDay;
        this.toDay = toDay;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        fragment.updateOverviewValues(fromDay, toDay, valueAnimator);
    }
}
