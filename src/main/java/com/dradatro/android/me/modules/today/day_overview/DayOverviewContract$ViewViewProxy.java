/*
 * Stands in for DayOverviewContract.View by recording calls instead of drawing. Each View method
 * wraps its arguments in an Action and passes it to ViewProxy.addAction. When apply is later
 * called with a real view, the action replays the same method with the stored values. Every
 * command here reports isSticky false and id 0.
 */
package com.dradatro.android.me.modules.today.day_overview;

import com.dradatro.android.mvp.view.proxy.ViewProxy;

import app.core.SessionColumns.DailySession;

public class DayOverviewContract$ViewViewProxy extends ViewProxy implements DayOverviewContract.View {
    /**
     * The proxy itself is returned through getView13, so callers get this object and not an
     * underlying view.
     */
    @Override
    public Object getView() {
        return getView13();
    }

    public DayOverviewContract.View getView13() {
        return this;
    }

    @Override
    public void showOverview(DailySession weekStart, DailySession weekEnd, float target, int steps, String stepsUntilGoal) {
        addAction(new ShowDayOverviewCommand(weekStart, weekEnd, target, steps, stepsUntilGoal));
    }

    @Override
    public void showEmptyState2() {
        addAction(new ShowDayEmptyStateCommand());
    }

    @Override
    public void showMessage(String message) {
        addAction(new ShowDayMessageCommand(message));
    }

    /**
     * This is a raw Action, so apply receives an Object and casts it. Passing anything that is not
     * a DayOverviewContract.View throws ClassCastException.
     */
    static class ShowDayOverviewCommand implements Action {
        private final int steps;
        private final String stepsUntilGoal;
        private final float target;
        private final DailySession weekEnd;
        private final DailySession weekStart;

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
            dispatch((DayOverviewContract.View) obj);
        }

        private ShowDayOverviewCommand(DailySession weekStart, DailySession weekEnd, float target, int steps, String stepsUntilGoal) {
            this.weekStart = weekStart;
            this.weekEnd = weekEnd;
            this.target = target;
            this.steps = steps;
            this.stepsUntilGoal = stepsUntilGoal;
        }

        public void dispatch(DayOverviewContract.View view) {
            view.showOverview(this.weekStart, this.weekEnd, this.target, this.steps, this.stepsUntilGoal);
        }
    }

    static class ShowDayMessageCommand implements Action {
        private final String message;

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
            dispatch((DayOverviewContract.View) obj);
        }

        private ShowDayMessageCommand(String message) {
            this.message = message;
        }

        public void dispatch(DayOverviewContract.View view) {
            view.showMessage(this.message);
        }
    }

    /**
     * Unlike the other two commands, this one implements the typed Action, so apply gets the view
     * without a cast. It carries no state, and each call creates a new, empty command.
     */
    static class ShowDayEmptyStateCommand implements Action<DayOverviewContract.View> {
        @Override
        public boolean isSticky() {
            return false;
        }

        @Override
        public int getId() {
            return 0;
        }

        private ShowDayEmptyStateCommand() {
        }

        @Override
        public void apply(DayOverviewContract.View view) {
            view.showEmptyState2();
        }
    }
}
