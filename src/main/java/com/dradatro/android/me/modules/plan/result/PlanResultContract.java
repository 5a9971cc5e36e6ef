/*
 * Defines the plan-result contract: a Presenter that offers label updates and builds the three
 * result strings for a plan, and a View that receives the result.
 */
package com.dradatro.android.me.modules.plan.result;

import app.core.BasePresenter;
import app.core.Marker;
import app.core.StringTriple;
import rx.Observable;

public interface PlanResultContract {
    interface Presenter {
        Observable<String> observeLabels();

        StringTriple getPlanResult(long planId, String planIdString);
    }

    interface View extends Marker {
        void showPlanResult(String result);
    }

    abstract class ViewBase extends BasePresenter<PlanResultContract.View> {
        public ViewBase() {
            // Passes the View class token to BasePresenter.
            super(PlanResultContract.View.class);
        }
    }
}
