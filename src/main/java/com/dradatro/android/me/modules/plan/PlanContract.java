/*
 * Groups the plan module's types: the three plan states, the view the presenter drives, the
 * selection callbacks, and a presenter base class bound to that view.
 */
package com.dradatro.android.me.modules.plan;

import com.dradatro.android.me.contentProvider.plans.tables.TrainingPlan;

import app.core.BasePresenter;
import app.core.Marker;

public interface PlanContract {

    enum PlanState {
        DISCLAIMER,
        ACTIVE,
        OVERVIEW
    }

    interface View extends Marker {
        void showPreview();
        void isAttached();
    }

    interface PlanCallbacks {
        void selectPlan(TrainingPlan.Row raw);
        PlanState currentState();
    }

    public abstract class PlanViewProxyBase extends BasePresenter<View> {
        /**
         * View.class is passed up so BasePresenter knows which view interface it serves.
         */
        public PlanViewProxyBase() {
            super(View.class);
        }
    }
}
