/*
 * Goal presenter that loads the steps goal when a view attaches and loads the daily session id on
 * demand. Each load subscribes on the computation scheduler, delivers on the injected main-thread
 * scheduler, and is kept in one CompositeSubscription that destroy clears. Results return through
 * small callback objects that call back into this presenter.
 */
package app.core;

import rx.subscriptions.CompositeSubscription;

import rx.Scheduler;

import javax.inject.Inject;
import android.content.Context;

import com.dradatro.android.me.modules.profile.goal.GoalContract;

import javax.inject.Named;
import rx.schedulers.Schedulers;

public class GoalPresenter extends GoalContract.ViewBase {
    /**
     * Holds every active load so destroy can cancel them together; clear keeps the container
     * usable for later loads.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();
    private GoalContract.GoalModel dataSource;
    private Scheduler scheduler;

    @Override
    public void onViewAttached(Object view) {
        // Both overloads funnel into attachView, so the goal load runs whichever signature the
        // base class invokes.
        this.attachView(((GoalContract.View) view));
        return;
    }

    @Override
    public void onViewAttached(GoalContract.View view) {
        this.attachView(((GoalContract.View) view));
        return;
    }

    @Inject
    public GoalPresenter(GoalContract.GoalModel dataSource, @Named(value = "MAIN_THREAD") Scheduler scheduler) {
        this.dataSource = dataSource;
        this.scheduler = scheduler;
    }

    @Override
    public void destroy() {
        this.subscriptions.clear();
    }

    public void attachView(GoalContract.View view) {
        super.onViewAttached(view);
        // A null Context makes onGoalLoaded show the goal without sending it to the wearable.
        this.loadGoal(((Context) null));
    }


    public void loadDailySessionId() {
        // Work is subscribed on the computation scheduler, and results are observed on the scheduler
        // injected as MAIN_THREAD.
        this.subscriptions.add(this.dataSource.observePlanId()
                .subscribeOn(Schedulers.computation())
                .observeOn(this.scheduler)
                .subscribe(new DailySessionIdSubscriberAction(this), GoalErrorLogger.INSTANCE));
    }


    final void onDailySessionIdLoaded(Long sessionId) {
        this.view.showGoalDialog(StepGoalDialogFragment.newInstance(sessionId.longValue()));
    }

    static void logSessionIdError(Throwable error) {
        Logger.error("GoalPresenter", "loadingDailySessionId failed", error);
    }


    public void loadGoal(Context context) {
        this.subscriptions.add(this.dataSource.observeStepsGoal()
                .subscribeOn(Schedulers.computation())
                .observeOn(this.scheduler)
                .subscribe(new GoalLoadedCallback(this, context), SessionErrorLogger.INSTANCE));
    }


    final void onGoalLoaded(Context context, Integer goal) {
        this.showGoal(goal.intValue());
        // Only callers that pass a Context push the goal to the wearable, so the load at attach
        // time skips this step.
        if (context != null) {
            WearableConnectionFacade.sendGoal(context, goal.intValue());
        }
    }

    static void logGoalError(Throwable error) {
        Logger.error("GoalPresenter", "loadingGoal failed", error);
    }


    private void showGoal(int goal) {
        this.view.showGoalHint(this.dataSource.getHintResource(goal));
        this.view.showStepsGoal(FormatUtils.formatNumber(goal));
    }
}
