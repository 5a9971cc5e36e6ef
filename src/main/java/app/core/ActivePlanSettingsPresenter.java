/*
 * Presenter for the active-plan settings view. On attach it loads the plan from its data source on
 * a computation thread and hands the result to the view on the main thread through
 * ActivePlanViewConsumer. loadActivePlan asks the data source to refresh.
 */
package app.core;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import android.annotation.SuppressLint;

import com.dradatro.android.me.modules.settings.plan.ActivePlanSettingsContract;

import io.reactivex.schedulers.Schedulers;

public class ActivePlanSettingsPresenter extends ActivePlanSettingsContract.ActivePlanPresenter {

    private final ActivePlanSettingsContract.ActivePlanDataSource interactor;

    private final CompositeDisposable subscriptions = new CompositeDisposable();

    public ActivePlanSettingsPresenter(ActivePlanSettingsContract.ActivePlanDataSource interactor) {
        this.interactor = interactor;
    }

    @SuppressLint("CheckResult")
    @Override
    public void onViewAttached(ActivePlanSettingsContract.View view) {
        super.onViewAttached(view);
        // Each attach adds a new disposable to subscriptions, and the load starts only then,
        // because getActivePlan defers its reads until subscription.
        subscriptions.add(interactor.getActivePlan()
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ActivePlanViewConsumer(view)));
    }

    @Override
    public void destroy() {
        // clear disposes any pending loads but leaves the container usable, so a later attach can
        // still add to it.
        subscriptions.clear();
    }

    @Override
    public void loadActivePlan() {
        // refresh() quits the plan and starts its own asynchronous reload. The view shows that no
        // plan is active right away, before that reload completes.
        interactor.refresh();
        view.isAttached();
    }
}
