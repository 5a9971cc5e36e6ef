/*
 * Defines the week overview screen. The model exposes the week's days, the selected day and the
 * streaks as RxJava Observables, answers whether a day is completed, and hands out a
 * ConfettiPieceFactory and a ConfettiEmissionConfig. The view receives those values through three
 * show methods, and the presenter base binds View.class.
 */
package com.dradatro.android.me.modules.today.week_overview;

import com.dradatro.android.me.models.Streak;

import java.util.List;

import app.core.BasePresenter;
import app.core.ConfettiPieceFactory;
import app.core.ConfettiEmissionConfig;
import app.core.Marker;
import app.core.SessionColumns.DailySession;
import rx.Observable;

public interface WeekOverviewContract {

    interface WeekOverviewModel {
        Observable<List<DailySession>> observeWeekDays();

        /**
         * This is the one setter on the model; every other member only reads or observes.
         */
        void setSyncing(boolean syncing);

        boolean isDayCompleted(DailySession day);

        Observable<DailySession> observeSelectedDay();

        Observable<List<Streak>> observeStreaks();

        ConfettiPieceFactory getWeekSummary();

        ConfettiEmissionConfig getDayDetails();
    }

    interface View extends Marker {
        void showDayDetails(ConfettiPieceFactory weekSummary, ConfettiEmissionConfig dayDetails);

        void showWeekOverview(List<DailySession> data, DailySession selectedDay, List<Streak> streaks);

        void showStreak(DailySession selectedDay, Streak streak);
    }

    /**
     * Passes View.class to BasePresenter; no abstract methods are added here.
     */
    abstract class WeekOverviewPresenter extends BasePresenter<WeekOverviewContract.View> {
        public WeekOverviewPresenter() {
            super(View.class);
        }
    }
}
