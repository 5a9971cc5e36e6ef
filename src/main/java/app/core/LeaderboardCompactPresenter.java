/*
 * Shows the user's name and monthly step count on a leaderboard view, and reloads both whenever a
 * stored name emits or a sync update arrives. onViewAttached converts the first-name and last-name
 * streams from RxJava 2 to RxJava 1 with buffering and combines them. Each combined pair reaches
 * onNamesLoaded through NamesLoadedAction, and onNamesLoaded calls loadUserInfo. loadUserInfo sets
 * the username right away and starts a fresh monthly-steps stream on the computation scheduler,
 * with results delivered on the injected main scheduler. The two static loggers are the targets of
 * the error action classes.
 */
package app.core;

import hu.akarnokd.rxjava.interop.RxJavaInterop;
import io.reactivex.BackpressureStrategy;
import rx.subscriptions.CompositeSubscription;

import rx.Scheduler;
import rx.Subscription;

import javax.inject.Inject;
import android.support.v4.util.Pair;

import com.dradatro.android.me.modules.progress.leaderboard.LeaderboardContract;

import javax.inject.Named;
import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * Presenter that connects the leaderboard view and its model.
 * Reloads the user name and the monthly steps whenever the stored first or last name changes.
 */
public class LeaderboardCompactPresenter extends LeaderboardContract.LeaderboardViewHandle {

    private LeaderboardContract.LeaderboardModel interactor;
    private Scheduler mainScheduler;

    /**
     * Holds every subscription started here so destroy() can release them together. Each call to
     * loadUserInfo replaces the previous monthly steps subscription.
     */
    private CompositeSubscription compositeSubscription = new CompositeSubscription();
    /**
     * Null until the first loadUserInfo call, which is why the removal there checks for null.
     */
    private Subscription monthlyStepsSubscription;

    @Inject
    public LeaderboardCompactPresenter(LeaderboardContract.LeaderboardModel interactor, @Named("MAIN_THREAD") Scheduler mainScheduler) {
        this.interactor = interactor;
        this.mainScheduler = mainScheduler;
    }

    @Override
    public void destroy() {
        // In RxJava 1, clear() unsubscribes and drops every held subscription but leaves the
        // composite usable, so a later onViewAttached can add new ones.
        compositeSubscription.clear();
    }

    @Override
    protected void onSyncUpdated() {
        loadUserInfo();
    }

    @Override
    public void onViewAttached(LeaderboardContract.View view) {
        super.onViewAttached(view);

        Observable<String> nameObservable = RxJavaInterop.toV1Observable(UserSession.getInstance().firstName.observe(), BackpressureStrategy.BUFFER);
        Observable<String> lastNameObservable = RxJavaInterop.toV1Observable(UserSession.getInstance().lastName.observe(), BackpressureStrategy.BUFFER);

        // combineLatest emits only after both names have emitted at least once, then again on
        // every change to either. The pair's values are never read; each emission only triggers a
        // reload on the main scheduler.
        compositeSubscription.add(
                Observable.combineLatest(nameObservable, lastNameObservable, PairFunction.INSTANCE)
                        .subscribeOn(Schedulers.computation())
                        .observeOn(mainScheduler)
                        .subscribe(new NamesLoadedAction(this), LeaderboardErrorAction.INSTANCE)
        );
    }

    void onNamesLoaded(Pair<String, String> ignored) {
        loadUserInfo();
    }

    private void loadUserInfo() {
        // getUsername runs synchronously on the caller's thread, not on the computation scheduler
        // used for the steps.
        view.setUsername(interactor.getUsername());
        if (monthlyStepsSubscription != null) {
            // In RxJava 1, remove() also unsubscribes the old steps stream, so an earlier load
            // cannot push stale numbers to the view after the new one starts.
            compositeSubscription.remove(monthlyStepsSubscription);
        }
        monthlyStepsSubscription =
                interactor.observeMonthlySteps()
                        .subscribeOn(Schedulers.computation())
                        .observeOn(mainScheduler)
                        .subscribe(new MonthlyStepsAction(this), LeaderboardLoadErrorAction.INSTANCE);
        compositeSubscription.add(monthlyStepsSubscription);
    }

    /**
     * Used by LeaderboardErrorAction for the name stream; logLoadError below serves
     * LeaderboardLoadErrorAction for the steps stream.
     */
    static void logNamesError(Throwable error) {
        Logger.error("LeaderBoardPresenter", "retrieving firstname or lastname failed", error);
    }

    void showMonthlySteps(String monthlySteps) {
        view.setMonthlySteps(monthlySteps);
    }

    static void logLoadError(Throwable error) {
        Logger.error("LeaderBoardPresenter", "loadLeaderboardData() failed", error);
    }
}
