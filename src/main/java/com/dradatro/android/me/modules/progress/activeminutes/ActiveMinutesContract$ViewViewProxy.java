/*
 * Implements ActiveMinutesContract.View by recording calls instead of drawing.
 * setYearStatisticsChart wraps its list in an action and hands it to the ViewProxy base through
 * addAction, and the action's apply later repeats the call on a real view.
 */
package com.dradatro.android.me.modules.progress.activeminutes;

import com.dradatro.android.mvp.view.proxy.ViewProxy;

import java.util.ArrayList;

import app.core.MonthlyStatistic;

public class ActiveMinutesContract$ViewViewProxy extends ViewProxy implements ActiveMinutesContract.View {
    @Override
    public Object getView() {
        return (Object) this.asView();
    }

    /**
     * The proxy implements the contract itself, so getView returns this same object.
     */
    public ActiveMinutesContract.View asView() {
        return (ActiveMinutesContract.View) this;
    }

    @Override
    public void setYearStatisticsChart(ArrayList<MonthlyStatistic> statistics) {
        this.addAction((ViewProxy.Action) (new ActiveMinutesContract$ViewViewProxy.SetYearStatisticsChartAction(statistics)));
    }

    static class SetYearStatisticsChartAction implements ViewProxy.Action<ActiveMinutesContract.View> {
        /**
         * Keeps the caller's list reference rather than a copy, so any change made to the list
         * before apply runs reaches the real view.
         */
        private final ArrayList<MonthlyStatistic> statistics;

        private SetYearStatisticsChartAction(ArrayList<MonthlyStatistic> statistics) {
            this.statistics = statistics;
        }

        @Override
        public void apply(ActiveMinutesContract.View view) {
            view.setYearStatisticsChart(this.statistics);
        }

        @Override
        public int getId() {
            return 0;
        }

        @Override
        public boolean isSticky() {
            return false;
        }
    }
}
