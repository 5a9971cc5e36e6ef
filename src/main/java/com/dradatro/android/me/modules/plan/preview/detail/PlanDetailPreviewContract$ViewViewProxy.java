/*
 * Stands in for the plan detail preview View. Each View call is recorded through
 * ViewProxy.addAction as an Action object instead of running at once. When an Action is applied to
 * a real view, it makes the same call on that view. TrackEventAction keeps its two arguments so
 * the call replays with the original values. Every action here reports id 0 and is not sticky.
 */
package com.dradatro.android.me.modules.plan.preview.detail;

import com.dradatro.android.mvp.view.proxy.ViewProxy;

public class PlanDetailPreviewContract$ViewViewProxy extends ViewProxy implements PlanDetailPreviewContract.View {
    @Override
    public Object getView() {
        // Returns the proxy itself as the View, so callers talk to the recorder rather than the
        // activity.
        return asView();
    }

    /**
     * Returns this proxy typed as the contract's View.
     */
    public PlanDetailPreviewContract.View asView() {
        return this;
    }

    @Override
    public void showPlanOverview() {
        addAction(new ShowPlanOverviewAction());
    }

    @Override
    public void showPlanWorkouts() {
        addAction(new ShowPlanWorkoutsAction());
    }

    @Override
    public void finishWithResult() {
        addAction(new FinishWithResultAction());
    }

    @Override
    public void scrollToWorkout() {
        addAction(new ScrollToWorkoutAction());
    }

    @Override
    public void trackEvent(String name, int eventValue) {
        // The arguments are captured now and passed on when the action is applied.
        addAction(new TrackEventAction(name, eventValue));
    }

    /**
     * The private constructors mean only this proxy's own methods create the actions.
     */
    static class ShowPlanOverviewAction implements ViewProxy.Action<PlanDetailPreviewContract.View> {
        private ShowPlanOverviewAction() {
        }

        @Override
        public void apply(PlanDetailPreviewContract.View view) {
            view.showPlanOverview();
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

    static class ShowPlanWorkoutsAction implements ViewProxy.Action<PlanDetailPreviewContract.View> {
        private ShowPlanWorkoutsAction() {
        }

        @Override
        public void apply(PlanDetailPreviewContract.View view) {
            view.showPlanWorkouts();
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

    static class FinishWithResultAction implements ViewProxy.Action<PlanDetailPreviewContract.View> {
        private FinishWithResultAction() {
        }

        @Override
        public void apply(PlanDetailPreviewContract.View view) {
            view.finishWithResult();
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

    static class ScrollToWorkoutAction implements ViewProxy.Action<PlanDetailPreviewContract.View> {
        private ScrollToWorkoutAction() {
        }

        @Override
        public void apply(PlanDetailPreviewContract.View view) {
            view.scrollToWorkout();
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

    /**
     * Stores the event name and value at record time. apply passes both unchanged to
     * view.trackEvent.
     */
    static class TrackEventAction implements ViewProxy.Action<PlanDetailPreviewContract.View> {
        private final String eventName;
        private final int eventValue;

        private TrackEventAction(String eventName, int eventValue) {
            this.eventName = eventName;
            this.eventValue = eventValue;
        }

        @Override
        public void apply(PlanDetailPreviewContract.View view) {
            view.trackEvent(this.eventName, this.eventValue);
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
