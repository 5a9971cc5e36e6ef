/*
 * Defines the active-minutes contract. The view receives a list of monthly statistics, the data
 * provider supplies that list as an Observable, and ContractViewBase is the SyncStatusPresenter
 * base bound to the View interface.
 */
package com.dradatro.android.me.modules.progress.activeminutes;

import java.util.ArrayList;

import app.core.Marker;
import app.core.MonthlyStatistic;
import app.core.SyncStatusPresenter;
import rx.Observable;

public interface ActiveMinutesContract {

    public static interface View extends Marker {
        public void setYearStatisticsChart(ArrayList<MonthlyStatistic> statistics);
    }

    public static interface ActiveMinutesDataProvider {
        public Observable<ArrayList<MonthlyStatistic>> fetchYearStatistics();
    }

    public static abstract class ContractViewBase extends SyncStatusPresenter<ActiveMinutesContract.View> {
        /**
         * Passes the View interface's class to the SyncStatusPresenter constructor.
         */
        public ContractViewBase() {
            super(ActiveMinutesContract.View.class);
        }
    }

}
