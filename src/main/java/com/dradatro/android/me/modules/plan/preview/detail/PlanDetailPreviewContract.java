/*
 * Defines the plan detail preview's MVP contract: the View calls the screen must handle, a
 * Presenter query interface, and a base presenter tied to View.
 */
package com.dradatro.android.me.modules.plan.preview.detail;

import app.core.Marker;
import app.core.PlanDetailData;

public interface PlanDetailPreviewContract {

    abstract class BasePresenter extends app.core.BasePresenter<View> {

        public BasePresenter() {
            // Passes the View interface's class to the base, which binds presenters to this
            // contract's view type.
            super(View.class);
        }

    }

    interface View extends Marker {
        void showPlanWorkouts();

        void trackEvent(String name, int eventValue);

        void finishWithResult();

        void scrollToWorkout();

        void showPlanOverview();
    }

    interface Presenter {
        boolean hasPlan();

        PlanDetailData getPlanDetail(long planId);
    }

}
