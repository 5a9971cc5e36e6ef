/*
 * Presents the active plan screen. On attach it loads a PlanActiveStatus on the computation
 * scheduler, delivers it on the main-thread scheduler and shows non-null results, while errors go
 * to ErrorAction. While attached it listens on the default EventBus for sync changes and reloads
 * without animation. Loads sit in a CompositeSubscription that only destroy clears, so detaching
 * alone does not cancel a load already running.
 */
package app.core;

import rx.subscriptions.CompositeSubscription;

import rx.Scheduler;

import javax.inject.Inject;
import com.dradatro.android.me.event.MeSyncStatus;
import com.dradatro.android.me.modules.plan.active.PlanActiveContract;

import javax.inject.Named;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.schedulers.Schedulers;

public class PlanActivePresenter extends PlanActiveContract.PlanActiveViewBase {

    private CompositeSubscription subscriptions = new CompositeSubscription();
    private PlanActiveContract.PlanActiveDataSourceProvider model;
    private Scheduler mainScheduler;

    @Override
    public void onViewAttached(Object view) {
        attachView((PlanActiveContract.View) view);
    }

    @Override
    public void onViewAttached(PlanActiveContract.View view) {
        attachView(view);
    }

    @Inject
    public PlanActivePresenter(PlanActiveContract.PlanActiveDataSourceProvider model, @Named("MAIN_THREAD") Scheduler mainScheduler) {
        this.model = model;
        this.mainScheduler = mainScheduler;
    }

    public void attachView(PlanActiveContract.View view) {
        super.onViewAttached(view);

        // The first load of an attach animates the progress bars; later reloads started by sync
        // events do not.
        loadStatus(true);

        // The subscriber is sticky, so registering delivers the last posted
        // MeSyncStatus.CurrentOperation at once. That can start a second, non-animated load right
        // after the first.
        EventBus.getDefault().register(this);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MeSyncStatus.CurrentOperation state) {
        // Only these four sync outcomes reload; every other operation state is ignored.
        switch (state) {
            case BACKGROUND_SYNC_OK:
            case FOREGROUND_CONNECTED_OK:
            case FOREGROUND_OK_DISCONNECTED:
            case STEPS_GOAL_UPDATED:
                loadStatus(false);
                break;
        }
    }

    @Override
    public void onViewDetached() {
        super.onViewDetached();

        EventBus.getDefault().unregister(this);
    }

    @Override
    public void destroy() {
        subscriptions.clear();
    }

    private void loadStatus(boolean animateProgress) {
        this.subscriptions.add(
                this.model.getDataSource()
                        .subscribeOn(Schedulers.computation())
                        .observeOn(this.mainScheduler)
                        .subscribe(new PlanActiveStatusAction(PlanActivePresenter.this, animateProgress), ErrorAction.INSTANCE)
        );
    }

    /**
     * buildStatus emits null when no plan is active, and in that case the view is left as it was.
     */
    final void showStatus(boolean animateProgress, PlanActiveStatus status) {
        if (status != null) {
            view.showPlan(status, animateProgress);
        }
    }

    static void logError(Throwable throwable) {
        Logger.error("PlanActivePresenter", "Active plan status could not be retrieved", throwable);
    }
}
