/*
 * Loads the year's active-minutes statistics when a view attaches or a sync update arrives, and
 * pushes the list to the view's chart. The query runs on the computation scheduler, results are
 * delivered on the injected main-thread scheduler, and every subscription is collected so that
 * destroy can cancel them together.
 */
package app.core;

import rx.subscriptions.CompositeSubscription;

import rx.Scheduler;

import com.dradatro.android.me.modules.progress.activeminutes.ActiveMinutesContract;

import java.util.ArrayList;

import javax.inject.Inject;
import javax.inject.Named;
import rx.schedulers.Schedulers;

public class ActiveMinutesPresenter extends ActiveMinutesContract.ContractViewBase
{
    private CompositeSubscription subscriptions = new CompositeSubscription();
    private ActiveMinutesContract.ActiveMinutesDataProvider dataSource;
    private Scheduler scheduler;

    @Override
    public void onViewAttached(final ActiveMinutesContract.View view) {
        attachView(view);
    }
    
    @Override
    public void onViewAttached(Object view) {
        attachView((ActiveMinutesContract.View)view);
    }
    
    @Inject
    public ActiveMinutesPresenter(final ActiveMinutesContract.ActiveMinutesDataProvider dataSource, @Named("MAIN_THREAD") final Scheduler scheduler) {
        this.dataSource = dataSource;
        this.scheduler = scheduler;
    }
    
    @Override
    public void destroy() {
        // Once unsubscribed, a CompositeSubscription unsubscribes anything added later at once, so
        // loads started after destroy deliver nothing.
        this.subscriptions.unsubscribe();
    }
    
    public void attachView(final ActiveMinutesContract.View view) {
        // The base attach runs first; the load started next reports back through this.view.
        super.onViewAttached(view);
        this.onSyncUpdated();
    }
    
    @Override
    protected void onSyncUpdated() {
        this.loadYearStatisticsData();
    }
    
    private void loadYearStatisticsData() {
        // Each call adds one more subscription, and they accumulate until destroy.
        this.subscriptions.add(this.dataSource.fetchYearStatistics().subscribeOn(Schedulers.computation()).observeOn(this.scheduler).subscribe(new ActiveMinutesDataConsumer(this), ActiveMinutesErrorHandler.INSTANCE));
    }
    
    final void showYearStatistics(final ArrayList<MonthlyStatistic> list) {
        this.view.setYearStatisticsChart(list);
    }
    
    static void logYearStatisticsError(final Throwable t) {
        Logger.error("ActiveMinutesPresenter", "loadYearStatisticsData() failed", t);
    }
}
