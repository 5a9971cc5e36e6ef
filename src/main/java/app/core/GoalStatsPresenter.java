/*
 * Presents goal statistics: when the view attaches and after each sync update it subscribes to the
 * data source's day summaries and, on success, writes the formatted figures and the donut into the
 * view. The success and error callbacks are small consumer classes that call back into this
 * presenter, and only the most recent load is kept in the composite.
 */
package app.core;

import rx.subscriptions.CompositeSubscription;

import rx.Scheduler;
import rx.Subscription;

import javax.inject.Inject;
import com.dradatro.android.me.modules.progress.statistics.StatisticsContract;

import javax.inject.Named;
import rx.schedulers.Schedulers;

public class GoalStatsPresenter extends StatisticsContract.ViewTypeBase {
    private StatisticsContract.StatisticsDataSource model;
    private Scheduler scheduler;
    private CompositeSubscription subscriptions = new CompositeSubscription();
    private Subscription goalStatsSubscription;

    @Inject
    public GoalStatsPresenter(StatisticsContract.StatisticsDataSource statisticsDataSource, @Named("MAIN_THREAD") Scheduler scheduler) {
        this.model = statisticsDataSource;
        this.scheduler = scheduler;
    }

    @Override
    public void destroy() {
        // Unsubscribing the composite cancels a running load; an RxJava composite also
        // unsubscribes anything added to it afterwards.
        this.subscriptions.unsubscribe();
    }

    @Override
    public void onViewAttached(StatisticsContract.View view) {
        super.onViewAttached(view);
        // The first load after attaching animates the donut; reloads triggered by sync updates do
        // not.
        loadGoalStats(true);
    }

    @Override
    protected void onSyncUpdated() {
        loadGoalStats(false);
    }

    private void loadGoalStats(boolean animate) {
        // Work runs on the computation scheduler and is delivered on the main scheduler. Each call
        // replaces the previous load's subscription; the latest is released in destroy. Errors are
        // only logged and the view is left as it was.
        if (this.goalStatsSubscription != null) {
            // In RxJava 1, remove also unsubscribes, so an older load that has not finished is
            // cancelled before the new one starts.
            this.subscriptions.remove(this.goalStatsSubscription);
        }
        this.goalStatsSubscription = this.model.getDaySummaries().subscribeOn(Schedulers.computation()).observeOn(this.scheduler).subscribe(new GoalStatsSuccessAction(this, animate), GoalStatsErrorAction.INSTANCE);
        this.subscriptions.add(this.goalStatsSubscription);
    }

    final void onGoalStatsLoaded(boolean animate, GoalStatisticsData goalStatisticsData) {
        updateView(goalStatisticsData, animate);
    }

    /**
     * Static because the error consumer is one shared instance that holds no presenter reference.
     */
    static void onLoadError(Throwable error) {
        Logger.error("GoalStatsPresenter", "loadGoalStats() failed", error);
    }

    /**
     * Each view field takes the getter that formats its value: best steps from
     * getPercentOfDaysGoalReached (the maximum), average from getBestSteps, and the percent field
     * from getAverageSteps.
     */
    private void updateView(GoalStatisticsData goalStatisticsData, boolean animate) {
        ((StatisticsContract.View) this.view).setBestSteps(this.model.getPercentOfDaysGoalReached(goalStatisticsData));
        ((StatisticsContract.View) this.view).setAverageSteps(this.model.getBestSteps(goalStatisticsData));
        ((StatisticsContract.View) this.view).setPieData(this.model.getPieData(goalStatisticsData), animate);
        ((StatisticsContract.View) this.view).setPercentOfDaysGoalReached(this.model.getAverageSteps(goalStatisticsData));
    }
}
