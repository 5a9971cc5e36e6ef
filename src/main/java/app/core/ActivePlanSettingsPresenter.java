package app.core;

import android.annotation.SuppressLint;

import com.dradatro.android.me.modules.settings.plan.ActivePlanSettingsContract;

import app.core.JO;
import app.core.JW;
import app.core.PD;

public class ActivePlanSettingsPresenter extends ActivePlanSettingsContract.ActivePlanPresenter {

    private final ActivePlanSettingsContract.ActivePlanDataSource interactor;

    private final JW subscriptions = new JW();

    public ActivePlanSettingsPresenter(ActivePlanSettingsContract.ActivePlanDataSource interactor) {
        this.interactor = interactor;
    }

    @SuppressLint("CheckResult")
    @Override
    public void onViewAttached(ActivePlanSettingsContract.View view) {
        super.onViewAttached(view);
        // Each attach starts a new load of the active plan and delivers the result to the view
        // passed in.
        interactor.getActivePlan()
                .subscribeOn(PD.ˏ())
                .observeOn(JO.ॱ())
                .subscribe(new ActivePlanViewConsumer(view));
    }

    @Override
    public void destroy() {
        subscriptions.ˎ();
    }

    @Override
    public void loadActivePlan() {
        // refresh() starts its own asynchronous reload. The view is told right away, before that
        // reload completes.
        interactor.refresh();
        view.onPlanRefreshed();
    }
}
