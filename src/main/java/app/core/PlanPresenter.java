/*
 * Chooses between the active plan and the plan overview on the plan screen. The state comes from
 * PlanCallbacks.currentState on attach and again on each PlanFinishedEvent posted to the default
 * EventBus. Marking a plan active or inactive toggles the planActive flag of the service from
 * ServiceHolder. Going inactive, or selecting no plan, shows the preview.
 */
package app.core;

import rx.subscriptions.CompositeSubscription;

import rx.Scheduler;

import javax.inject.Inject;
import com.dradatro.android.me.contentProvider.plans.tables.TrainingPlan;
import com.dradatro.android.me.modules.plan.PlanContract;

import javax.inject.Named;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PlanPresenter extends PlanContract.PlanViewProxyBase {

    private CompositeSubscription subscriptions = new CompositeSubscription();
    private PlanContract.PlanCallbacks callbacks;
    private Scheduler mainScheduler;

    @Override
    public void onViewAttached(Object view) {
        attachView((PlanContract.View) view);
    }

    @Override
    public void onViewAttached(PlanContract.View view) {
        attachView(view);
    }

    @Inject
    public PlanPresenter(PlanContract.PlanCallbacks callbacks, @Named("MAIN_THREAD") Scheduler mainScheduler) {
        this.callbacks = callbacks;
        this.mainScheduler = mainScheduler;
    }

    public void attachView(PlanContract.View view) {
        super.onViewAttached(view);
        updateView();

        // The EventBus registration made here lasts until destroy, not until the view detaches.
        EventBus.getDefault().register(this);
    }

    /**
     * Delivered on the main thread, so updateView may touch the view even when the event is posted
     * from another thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlanFinished(PlanFinishedEvent event) {
        updateView();
    }

    public void updateView() {
        PlanContract.PlanState state = this.callbacks.currentState();
        switch (state) {
            case ACTIVE:
                view.isAttached();
                break;
            case OVERVIEW:
                view.showPreview();
                break;
            // States other than ACTIVE and OVERVIEW leave the view unchanged.
            default:
                break;
        }
    }

    public void markPlanActive() {
        ServiceHolder.getService().planActive.set(true);
    }

    public void onPlanSelected(TrainingPlan.Row planRow) {
        // A null row stands for no selection: the preview is shown and callbacks are not told.
        if (planRow == null) {
            view.showPreview();
            return;
        }

        this.callbacks.selectPlan(planRow);
        view.isAttached();
    }

    public void markPlanInactive() {
        ServiceHolder.getService().planActive.set(false);
        view.showPreview();
    }

    @Override
    public void destroy() {
        EventBus.getDefault().unregister(this);
        subscriptions.clear();
    }

    public static class PlanFinishedEvent {

        public PlanFinishedEvent() {
        }
    }
}
