/*
 * Records WeekOverviewContract.View calls as Action objects through ViewProxy.addAction for later
 * replay on a real view. Each command stores the call's arguments, and its apply casts the target
 * and calls the matching View method. The week overview and streak commands report isSticky true,
 * with distinct ids 1 and 2. The day details command reports false and id 0, like the commands in
 * the other proxies.
 */
package com.dradatro.android.me.modules.today.week_overview;

import com.dradatro.android.me.models.Streak;
import com.dradatro.android.mvp.view.proxy.ViewProxy;

import java.util.List;

import app.core.ConfettiPieceFactory;
import app.core.ConfettiEmissionConfig;
import app.core.SessionColumns.DailySession;

public class WeekOverviewContract$ViewViewProxy extends ViewProxy implements WeekOverviewContract.View {
    /**
     * The proxy itself is returned through getView15.
     */
    @Override
    public Object getView() {
        return getView15();
    }

    public WeekOverviewContract.View getView15() {
        return this;
    }

    @Override
    public void showWeekOverview(List<DailySession> data, DailySession selectedDay, List<Streak> streaks) {
        // Both lists are stored by reference. Any change made to them before the action is applied
        // shows up when it is replayed.
        addAction(new ShowWeekOverviewCommand(data, selectedDay, streaks));
    }

    @Override
    public void showStreak(DailySession selectedDay, Streak streak) {
        addAction(new ShowStreakCommand(selectedDay, streak));
    }

    @Override
    public void showDayDetails(ConfettiPieceFactory weekSummary, ConfettiEmissionConfig dayDetails) {
        addAction(new ShowDayDetailsCommand(weekSummary, dayDetails));
    }

    /**
     * This is a raw Action, so passing a target that is not a WeekOverviewContract.View throws
     * ClassCastException in apply.
     */
    static class ShowDayDetailsCommand implements Action {
        private final ConfettiEmissionConfig dayDetails;
        private final ConfettiPieceFactory weekSummary;

        @Override
        public boolean isSticky() {
            return false;
        }

        @Override
        public int getId() {
            return 0;
        }

        @Override
        public void apply(Object obj) {
            dispatch((WeekOverviewContract.View) obj);
        }

        private ShowDayDetailsCommand(ConfettiPieceFactory weekSummary, ConfettiEmissionConfig dayDetails) {
            this.weekSummary = weekSummary;
            this.dayDetails = dayDetails;
        }

        public void dispatch(WeekOverviewContract.View view) {
            view.showDayDetails(this.weekSummary, this.dayDetails);
        }
    }

    /**
     * The day field receives the selectedDay argument from showStreak and passes it back in the
     * same position.
     */
    static class ShowStreakCommand implements Action {
        private final DailySession day;
        private final Streak streak;

        /**
         * Sticky with id 2, which sets this command apart from the week overview command (id 1)
         * and the non-sticky day details command.
         */
        @Override
        public boolean isSticky() {
            return true;
        }

        @Override
        public int getId() {
            return 2;
        }

        @Override
        public void apply(Object obj) {
            dispatch((WeekOverviewContract.View) obj);
        }

        private ShowStreakCommand(DailySession day, Streak streak) {
            this.day = day;
            this.streak = streak;
        }

        public void dispatch(WeekOverviewContract.View view) {
            view.showStreak(this.day, this.streak);
        }
    }

    /**
     * Sticky with id 1. The days field holds the list passed as data to showWeekOverview.
     */
    static class ShowWeekOverviewCommand implements Action {
        private final List<DailySession> days;
        private final DailySession selectedDay;
        private final List<Streak> streaks;

        @Override
        public boolean isSticky() {
            return true;
        }

        @Override
        public int getId() {
            return 1;
        }

        @Override
        public void apply(Object obj) {
            dispatch((WeekOverviewContract.View) obj);
        }

        private ShowWeekOverviewCommand(List<DailySession> days, DailySession selectedDay, List<Streak> streaks) {
            this.days = days;
            this.selectedDay = selectedDay;
            this.streaks = streaks;
        }

        public void dispatch(WeekOverviewContract.View view) {
            view.showWeekOverview(this.days, this.selectedDay, this.streaks);
        }
    }
}
