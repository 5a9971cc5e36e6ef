/*
 * Turns each call on the plan-preview view into an action object that goes to the inherited
 * addAction instead of running at once. Each of the seven view methods has its own action class,
 * which captures that call's arguments. When ViewProxy calls apply with a view object, the action
 * casts it to PlanPreviewContract.View and replays the same method with those arguments. getView
 * returns the proxy itself.
 */
package com.dradatro.android.me.modules.plan.preview;

import com.dradatro.android.mvp.view.proxy.ViewProxy;

public class PlanPreviewContract$ViewViewProxy extends ViewProxy implements PlanPreviewContract.View {
    @Override
    public Object getView() {
        // The proxy hands back itself as the view object.
        PlanPreviewContract.View view = this.asView();
        return view;
    }

    public PlanPreviewContract.View asView() {
        return this;
    }

    /**
     * Captures the plan id so that selectPlan can be replayed on a real view later.
     */
    static class PlanPreviewContract$ViewViewProxy$SelectPlanAction implements ViewProxy.Action {
        private final long planId;

        private PlanPreviewContract$ViewViewProxy$SelectPlanAction(long planId) {
            this.planId = planId;
        }

        @Override
        public void apply(Object view) {
            // The cast throws ClassCastException if apply receives an object that does not
            // implement PlanPreviewContract.View; every action here casts the same way.
            this.applyTo((PlanPreviewContract.View) view);
        }

        public void applyTo(PlanPreviewContract.View view) {
            view.selectPlan(this.planId);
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
     * Captures the SKU and duration so the purchase starts only when the action is applied to a
     * view, not when startPurchase is called on the proxy.
     */
    static class PlanPreviewContract$ViewViewProxy$StartPurchaseAction implements ViewProxy.Action {
        private final String sku;
        private final int duration;

        private PlanPreviewContract$ViewViewProxy$StartPurchaseAction(String sku, int duration) {
            this.sku = sku;
            this.duration = duration;
        }

        @Override
        public void apply(Object view) {
            this.applyTo((PlanPreviewContract.View) view);
        }

        public void applyTo(PlanPreviewContract.View view) {
            // The stored values reach the view's startPurchase exactly as captured.
            view.startPurchase(this.sku, this.duration);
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
     * No arguments are needed, so the action has no fields; each scrollToPaywall call still
     * creates its own instance.
     */
    static class PlanPreviewContract$ViewViewProxy$ScrollToPaywallAction implements ViewProxy.Action {
        private PlanPreviewContract$ViewViewProxy$ScrollToPaywallAction() {
        }

        @Override
        public void apply(Object view) {
            this.applyTo((PlanPreviewContract.View) view);
        }

        public void applyTo(PlanPreviewContract.View view) {
            view.scrollToPaywall();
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

    @Override
    public void scrollToPaywall() {
        // On the proxy nothing scrolls; the request is only passed to addAction as an action.
        this.addAction(new PlanPreviewContract$ViewViewProxy$ScrollToPaywallAction());
    }

    /**
     * Carries the same kind of plan id as OpenPlanDetailAction but replays openPlanDetailForResult
     * instead.
     */
    static class PlanPreviewContract$ViewViewProxy$OpenPlanDetailForResultAction implements ViewProxy.Action {
        private final long planId;

        private PlanPreviewContract$ViewViewProxy$OpenPlanDetailForResultAction(long planId) {
            this.planId = planId;
        }

        @Override
        public void apply(Object view) {
            this.applyTo((PlanPreviewContract.View) view);
        }

        public void applyTo(PlanPreviewContract.View view) {
            view.openPlanDetailForResult(this.planId);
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
     * Replays openPlanDetail with the captured plan id.
     */
    static class PlanPreviewContract$ViewViewProxy$OpenPlanDetailAction implements ViewProxy.Action {
        private final long planId;

        private PlanPreviewContract$ViewViewProxy$OpenPlanDetailAction(long planId) {
            this.planId = planId;
        }

        @Override
        public void apply(Object view) {
            this.applyTo((PlanPreviewContract.View) view);
        }

        public void applyTo(PlanPreviewContract.View view) {
            view.openPlanDetail(this.planId);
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
     * A field-less action that replays showPlanList.
     */
    static class PlanPreviewContract$ViewViewProxy$ShowPlanListAction implements ViewProxy.Action {
        private PlanPreviewContract$ViewViewProxy$ShowPlanListAction() {
        }

        @Override
        public void apply(Object view) {
            this.applyTo((PlanPreviewContract.View) view);
        }

        public void applyTo(PlanPreviewContract.View view) {
            view.showPlanList();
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
     * A field-less action that replays showHeader.
     */
    static class PlanPreviewContract$ViewViewProxy$ShowHeaderAction implements ViewProxy.Action {
        private PlanPreviewContract$ViewViewProxy$ShowHeaderAction() {
        }

        @Override
        public void apply(Object view) {
            this.applyTo((PlanPreviewContract.View) view);
        }

        public void applyTo(PlanPreviewContract.View view) {
            view.showHeader();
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

    @Override
    public void openPlanDetailForResult(long planId) {
        // Each call passes a new action carrying this plan id to addAction.
        this.addAction(new PlanPreviewContract$ViewViewProxy$OpenPlanDetailForResultAction(planId));
    }

    @Override
    public void openPlanDetail(long planId) {
        this.addAction(new PlanPreviewContract$ViewViewProxy$OpenPlanDetailAction(planId));
    }

    @Override
    public void selectPlan(long planId) {
        // selectPlan is recorded with its id; the choice between selecting and showing a
        // disclaimer is made by the view when replayed.
        this.addAction(new PlanPreviewContract$ViewViewProxy$SelectPlanAction(planId));
    }

    @Override
    public void startPurchase(String sku, int duration) {
        // The SKU and duration are fixed at this point, even though the view acts on them later.
        this.addAction(new PlanPreviewContract$ViewViewProxy$StartPurchaseAction(sku, duration));
    }

    @Override
    public void showPlanList() {
        // Like showHeader below, this records a call that replaces the view's list content when
        // replayed.
        this.addAction(new PlanPreviewContract$ViewViewProxy$ShowPlanListAction());
    }

    @Override
    public void showHeader() {
        this.addAction(new PlanPreviewContract$ViewViewProxy$ShowHeaderAction());
    }
}
