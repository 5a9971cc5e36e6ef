/*
 * Declares the Day Overview screen's three parts. The view shows either an overview, an empty
 * state or a message. The model holds the selected day and turns a DailySession into text and a
 * colour. The presenter base class binds the view type and leaves loading to its subclasses.
 */
package com.dradatro.android.me.modules.today.day_overview;

import android.support.annotation.ColorInt;

import app.core.BasePresenter;
import app.core.Marker;
import app.core.SessionColumns;

public interface DayOverviewContract {

    public interface View extends Marker {
        void showOverview(SessionColumns.DailySession weekStart, SessionColumns.DailySession weekEnd, float target, int steps, String stepsUntilGoal);

        void showEmptyState2();

        void showMessage(String message);
    }

    interface DayOverviewModel {
        SessionColumns.DailySession getSelectedDay();

        void setSelectedDay(SessionColumns.DailySession day);

        String formatSteps(SessionColumns.DailySession day);
        
        String formatDuration(SessionColumns.DailySession day);

        @ColorInt int getColor(SessionColumns.DailySession day);
    }

    /**
     * Passes View.class to BasePresenter so the base class knows the view type. Concrete
     * presenters supply loadData().
     */
    abstract class DayOverviewPresenter extends BasePresenter<DayOverviewContract.View> {
        public DayOverviewPresenter() {
            super(View.class);
        }

        protected abstract void loadData();
    }
}
