package app.core;

import com.dradatro.android.me.modules.settings.plan.ActivePlanSettingsContract;

import app.core.Kg;

/**
 * Passes each loaded ActivePlanSettingsData to the view. Any other item type fails the cast.
 */
class ActivePlanViewConsumer implements Kg {

    private final ActivePlanSettingsContract.View view;

    public ActivePlanViewConsumer(ActivePlanSettingsContract.View view) {
        this.view = view;
    }

    @Override
    public void ˎ(Object data) {
        view.showActivePlan((ActivePlanSettingsData) data);
    }
}
