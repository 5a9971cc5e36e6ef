/*
 * Defines the plan-preview contract: a presenter base typed on its View, a provider that reports
 * whether premium is unlocked, and the View's seven calls for navigation, plan selection, purchase
 * and list content.
 */
package com.dradatro.android.me.modules.plan.preview;

import app.core.BasePresenter;
import app.core.Marker;

public interface PlanPreviewContract {
    abstract class PlanPreviewViewBase extends BasePresenter<View> {
        public PlanPreviewViewBase() {
            super(View.class);
        }
    }

    public interface PlanPreviewStateProvider {
        boolean isPremiumUnlocked();
    }

    /**
     * Implemented by PlanPreviewFragment and by PlanPreviewContract$ViewViewProxy, which records
     * each call as an action.
     */
    public interface View extends Marker {
        void scrollToPaywall();

        void openPlanDetail(long planId);

        void openPlanDetailForResult(long planId);

        void selectPlan(long planId);

        void showHeader();

        void startPurchase(String sku, int duration);

        void showPlanList();
    }
}
