/*
 * Ties the statistics card together. View lists the four setters a presenter drives.
 * StatisticsDataSource turns a GoalStatisticsData history into chart data and display strings, and
 * emits day summaries as a stream. ViewTypeBase is the presenter base typed to View.
 */
package com.dradatro.android.me.modules.progress.statistics;

import app.core.DonutData;
import app.core.GoalStatisticsData;
import app.core.Marker;
import app.core.SyncStatusPresenter;
import rx.Observable;

public interface StatisticsContract {

    abstract class ViewTypeBase extends SyncStatusPresenter<View> {
        public ViewTypeBase() {
            // Passes the View interface as a Class object; the type argument alone is erased and
            // cannot be read at runtime.
            super(View.class);
        }
    }

    interface View extends Marker {
        void setPieData(DonutData<Integer> pieData,boolean animate);
        void setAverageSteps(String average);
        void setBestSteps(String best);
        void setPercentOfDaysGoalReached(String value);
    }

    /**
     * Every formatter takes the same history object, so one emission from getDaySummaries can fill
     * all four View setters.
     */
    interface StatisticsDataSource {
        DonutData<Integer> getPieData(GoalStatisticsData history);
        String getAverageSteps(GoalStatisticsData history);
        String getBestSteps(GoalStatisticsData history);
        String getPercentOfDaysGoalReached(GoalStatisticsData history);
        Observable<GoalStatisticsData> getDaySummaries();
    }
}
