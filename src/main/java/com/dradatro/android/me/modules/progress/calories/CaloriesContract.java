/*
 * Defines the calories contract: three view setters, a data provider with two integer Observables,
 * and CaloriesViewBase, the SyncStatusPresenter base bound to the View interface.
 */
package com.dradatro.android.me.modules.progress.calories;

import app.core.Marker;
import app.core.SyncStatusPresenter;
import rx.Observable;

public interface CaloriesContract {

    /**
     * Two of the three setters take the same seven-day value, and in CaloriesCompactView each one
     * also applies its own trend colour and icon rotation.
     */
    public static interface View extends Marker {

        public void setCaloriesAverageSevenDaysTendencyIncreasing(int value);

        public void setCaloriesAverageSevenDaysTendencyDecreasing(int value);

        public void setCaloriesAverageYear(int value);
    }

    /**
     * Both averages are whole numbers, delivered through Observable.
     */
    public static interface CaloriesDataProvider {
        public Observable<Integer> fetchSevenDaysAverage();

        public Observable<Integer> fetchYearAverage();
    }

    public static abstract class CaloriesViewBase extends SyncStatusPresenter<CaloriesContract.View> {
        public CaloriesViewBase() {
            // Hands the View interface's class to the SyncStatusPresenter constructor.
            super(CaloriesContract.View.class);
        }
    }

}
