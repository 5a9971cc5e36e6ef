package app.core;

import com.dradatro.android.me.modules.plan.result.PlanResultContract;

import javax.inject.Inject;
import javax.inject.Named;

import rx.Scheduler;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Presenter of the plan result screen: on attach it loads the phrase for the result texts and
 * hands it to the view, which asks getPlanResult for the texts.
 */
public class PlanResultPresenter extends PlanResultContract.ViewBase {

    private final CompositeSubscription subscriptions = new CompositeSubscription();
    private final PlanResultContract.Presenter model;
    private final Scheduler mainScheduler;

    @Inject
    public PlanResultPresenter(PlanResultContract.Presenter model, @Named("MAIN_THREAD") Scheduler mainScheduler) {
        this.model = model;
        this.mainScheduler = mainScheduler;
    }

    public void attachView(PlanResultContract.View view) {
        super.onViewAttached(view);
        // Results reach the view proxy on the main scheduler, so a detached view is not touched.
        subscriptions.add(model.observeLabels()
                .subscribeOn(Schedulers.io())
                .observeOn(mainScheduler)
                .subscribe(new PlanResultViewCallback(this.view), new ResultConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        Logger.error("PlanResultPresenter", "Plan result could not be loaded", throwable);
                    }
                }));
    }

    public StringTriple getPlanResult(long planId, String planIdString) {
        return model.getPlanResult(planId, planIdString);
    }

    @Override
    public void destroy() {
        subscriptions.clear();
    }
}
