/*
 * Passes each loaded ActivePlanSettingsData, cast from Object, to the view's showActivePlan on the
 * thread that delivers it, which is the main thread in ActivePlanSettingsPresenter.
 */
package app.core;

import io.reactivex.functions.Consumer;
import com.dradatro.android.me.modules.settings.plan.ActivePlanSettingsContract;


class ActivePlanViewConsumer implements Consumer {

    private final ActivePlanSettingsContract.View view;

    public ActivePlanViewConsumer(ActivePlanSettingsContract.View view) {
        this.view = view;
    }

    @Override
    public void accept(Object data) {
        view.showActivePlan((ActivePlanSettingsData) data);
    }
}
