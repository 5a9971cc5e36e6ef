/*
 * Records calls on the plan-active view as action objects instead of running them. showPlan wraps
 * its two arguments in an action and passes it to the inherited addAction. When ViewProxy later
 * calls apply with a view, the action casts that view to PlanActiveContract.View and replays
 * showPlan with the stored arguments.
 */
package com.dradatro.android.me.modules.plan.active;

import com.dradatro.android.mvp.view.proxy.ViewProxy;

import app.core.PlanActiveStatus;

public class PlanActiveContract$ViewViewProxy extends ViewProxy implements PlanActiveContract.View {
    @Override
    public Object getView() {
        // The proxy returns itself, so the object standing in as the view is this proxy.
        PlanActiveContract.View view = this.asView();
        return view;
    }

    public PlanActiveContract.View asView() {
        return this;
    }

    static class PlanActiveContract$ViewViewProxy$ShowPlanAction implements ViewProxy.Action {
        private final PlanActiveStatus plan;
        private final boolean enabled;

        /**
         * enabled holds the scrollToActive flag exactly as given, and applyTo passes it back to
         * showPlan unchanged.
         */
        private PlanActiveContract$ViewViewProxy$ShowPlanAction(PlanActiveStatus status, boolean scrollToActive) {
            this.plan = status;
            this.enabled = scrollToActive;
        }

        @Override
        public void apply(Object view) {
            this.applyTo((PlanActiveContract.View) view);
        }

        public void applyTo(PlanActiveContract.View view) {
            view.showPlan(this.plan, this.enabled);
        }

        /**
         * Like the other actions in these proxies, this one reports id 0 and is not sticky.
         */
        @Override
        public int getId() {
            return 0;
        }

        @Override
        public boolean isSticky() {
            return false;
        }
    }

    @Override
    public void showPlan(PlanActiveStatus status, boolean scrollToActive) {
        this.addAction(new PlanActiveContract$ViewViewProxy$ShowPlanAction(status, scrollToActive));
    }
}
