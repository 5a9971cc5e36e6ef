/*
 * Declares the plan settings pieces: a data source that emits ActivePlanSettingsData through an
 * Observable and can be asked to refresh, the View that receives that data, and an abstract
 * presenter tied to that View type.
 */
package com.dradatro.android.me.modules.settings.plan;

import app.core.ActivePlanSettingsData;
import app.core.BasePresenter;
import app.core.Marker;
import io.reactivex.Observable;

public interface ActivePlanSettingsContract {

    interface ActivePlanDataSource {

        Observable<ActivePlanSettingsData> getActivePlan();

        void refresh();
    }

    interface View extends Marker {

        void showActivePlan(ActivePlanSettingsData activePlanSettingsData);

        void isAttached();
    }

    abstract class ActivePlanPresenter extends BasePresenter<ActivePlanSettingsContract.View> {

        public ActivePlanPresenter() {
            super(ActivePlanSettingsContract.View.class);
        }

        public abstract void loadActivePlan();
    }
}
