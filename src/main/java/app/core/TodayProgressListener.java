/*
 * Day click listener for the streak graph that passes the chosen day and its percent to
 * TodayFragment.updateWeekProgress.
 */
package app.core;

import com.dradatro.android.me.modules.today.TodayFragment;

public class TodayProgressListener implements StreakGraphView.OnDayClickListener {

    private final TodayFragment fragment;

    public TodayProgressListener(TodayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDayClicked(SessionColumns.DailySession selectedDay, float percent) {
        fragment.updateWeekProgress(selectedDay, percent);
    }
}
