/*
 * Forwards each frame of a day-bar animation to the graph view, which moves the given WeekBar to
 * the animator's current fraction and redraws.
 */
package app.core;

import android.animation.ValueAnimator;

class DayUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final StreakGraphView chart;
    private final WeekBar day;

    public DayUpdateListener(StreakGraphView chart, WeekBar day) {
        this.chart = chart;
        this.day = day;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        chart.updateDayPosition(day, animation);
    }
}
