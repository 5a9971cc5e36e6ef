/*
 * Records PlanProgressInfoContract.View calls as Action objects through ViewProxy.addAction.
 * Applying an action to a real view repeats the original call. Both commands report isSticky false
 * and id 0, and getView returns the proxy itself.
 */
package com.dradatro.android.me.modules.today.plan;

import com.dradatro.android.mvp.view.proxy.ViewProxy;

public class PlanProgressInfoContract$ViewViewProxy extends ViewProxy implements PlanProgressInfoContract.View {
    @Override
    public Object getView() {
        return getView14();
    }

    public PlanProgressInfoContract.View getView14() {
        return this;
    }

    @Override
    public void showProgressInfo(String progressText) {
        addAction(new ShowProgressInfoCommand(progressText));
    }

    @Override
    public void showEmptyState() {
        addAction(new ShowPlanEmptyStateCommand());
    }

    /**
     * This is a raw Action, so apply casts its Object argument and throws ClassCastException for
     * any other type.
     */
    static class ShowProgressInfoCommand implements Action {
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
            dispatch((PlanProgressInfoContract.View) obj);
        }

        private ShowProgressInfoCommand(String message) {
            this.message = message;
        }

        public void dispatch(PlanProgressInfoContract.View view) {
            view.showProgressInfo(this.message);
        }
    }

    /**
     * This command is typed, so apply needs no cast. It holds no data.
     */
    static class ShowPlanEmptyStateCommand implements Action<PlanProgressInfoContract.View> {
        @Override
        public boolean isSticky() {
            return false;
        }

        @Override
        public int getId() {
            return 0;
        }

        private ShowPlanEmptyStateCommand() {
        }

        @Override
        public void apply(PlanProgressInfoContract.View view) {
            view.showEmptyState();
        }
    }
}
