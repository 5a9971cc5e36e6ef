/*
 * Shows calorie averages: when a view attaches or a sync update arrives, it zips the two averages
 * from the data provider into one Pair, computes them off the main thread, and updates the view
 * with a trend direction and the yearly figure. Subscriptions are collected, and destroy cancels
 * them all.
 */
package app.core;

import rx.subscriptions.CompositeSubscription;

import rx.Scheduler;

import rx.Observable;

import android.support.v4.util.Pair;

import com.dradatro.android.me.modules.progress.calories.CaloriesContract;

import javax.inject.Inject;
import javax.inject.Named;
import rx.schedulers.Schedulers;

public class CaloriesPresenter extends CaloriesContract.CaloriesViewBase
{
    private CompositeSubscription subscriptions;
    private CaloriesContract.CaloriesDataProvider dataSource;
    private Scheduler scheduler;
    
    @Override
    public void onViewAttached(final CaloriesContract.View view) {
        attachView(view);
    }

    @Override
    public void onViewAttached(Object view) {
        attachView((CaloriesContract.View)view);
    }

    @Inject
    public CaloriesPresenter(CaloriesContract.CaloriesDataProvider caloriesDataProvider, @Named("MAIN_THREAD") Scheduler scheduler) {
        this.subscriptions = new CompositeSubscription();
        this.dataSource = caloriesDataProvider;
        this.scheduler = scheduler;
    }

    @Override
    public void destroy() {
        this.subscriptions.unsubscribe();
    }

    public void attachView(CaloriesContract.View view) {
        super.onViewAttached(view);
        this.onSyncUpdated();
    }

    @Override
    protected void onSyncUpdated() {
        this.loadAverageCalories();
    }

    private void loadAverageCalories() {
        // zip emits only after both sources have emitted, pairing them in argument order through
        // PairCombiner; an error from either goes to CaloriesErrorHandler and nothing is shown.
        this.subscriptions.add(Observable.zip(this.dataSource.fetchYearAverage(), this.dataSource.fetchSevenDaysAverage(), PairCombiner.INSTANCE).subscribeOn(Schedulers.computation()).observeOn(this.scheduler).subscribe(new CaloriesAverageConsumer(this), CaloriesErrorHandler.INSTANCE));
    }

    final void showAverageCalories(Pair<Integer, Integer> averages) {
        // Unboxing throws NullPointerException if either element is null.
        int sevenDaysAverage = averages.first;
        int yearAverage = averages.second;
        // Equal values count as increasing: with 2000 and 2000 the increasing setter runs, with
        // 1900 against 2000 the decreasing one.
        if (sevenDaysAverage >= yearAverage) {
            this.view.setCaloriesAverageSevenDaysTendencyIncreasing(sevenDaysAverage);
        }
        else {
            this.view.setCaloriesAverageSevenDaysTendencyDecreasing(sevenDaysAverage);
        }
        this.view.setCaloriesAverageYear(yearAverage);
    }

    static void logAverageCaloriesError(final Throwable t) {
        Logger.error("CaloriesPresenter", "loadAverageCalories() failed", t);
    }
}
