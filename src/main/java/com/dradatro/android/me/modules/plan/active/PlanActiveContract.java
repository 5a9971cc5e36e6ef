/*
 * Groups the plan-active screen's contract: a presenter base typed on its View, the single
 * showPlan view call, and a provider that exposes plan status as an rx Observable.
 */
package com.dradatro.android.me.modules.plan.active;

import app.core.BasePresenter;
import app.core.Marker;
import app.core.PlanActiveStatus;
import rx.Observable;

public interface PlanActiveContract {
    abstract class PlanActiveViewBase extends BasePresenter<View> {
        public PlanActiveViewBase() {
            // The view interface's class is handed to BasePresenter along with its type parameter.
            super(View.class);
        }
    }

    public interface View extends Marker {
        void showPlan(PlanActiveStatus status, boolean scrollToActive);
    }

    public interface PlanActiveDataSourceProvider {
        Observable<PlanActiveStatus> getDataSource();
    }
}
