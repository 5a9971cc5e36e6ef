/*
 * Shows walking-distance totals for the current month and year. Attaching a view subscribes to the
 * session's unit-system stream, and each unit-system value triggers onSyncUpdated. That starts
 * both distance loads on the computation scheduler and delivers each string to the view on the
 * injected main-thread scheduler. All subscriptions share one CompositeSubscription, which destroy
 * cancels.
 */
package app.core;

import io.reactivex.BackpressureStrategy;
import hu.akarnokd.rxjava.interop.RxJavaInterop;
import rx.subscriptions.CompositeSubscription;

import rx.Scheduler;

import com.dradatro.android.me.modules.progress.distance.DistanceContract;

import javax.inject.Inject;
import javax.inject.Named;
import rx.schedulers.Schedulers;

public class DistancePresenter extends DistanceContract.DistanceViewHandle
{
    private DistanceContract.DistanceModel dataSource;
    private Scheduler scheduler;
    private CompositeSubscription subscriptions;

    @Override
    public void onViewAttached(final DistanceContract.View view) {
        attachView(view);
    }

    @Override
    public void onViewAttached(Object view) {
        attachView((DistanceContract.View)view);
    }

    {
        // The instance initializer runs before the constructor body, so the composite exists
        // before any method can add to it.
        this.subscriptions = new CompositeSubscription();
    }

    @Inject
    public DistancePresenter(final DistanceContract.DistanceModel dataSource, @Named("MAIN_THREAD") final Scheduler scheduler) {
        this.dataSource = dataSource;
        this.scheduler = scheduler;
    }

    @Override
    public void destroy() {
        this.subscriptions.unsubscribe();
    }

    public void attachView(final DistanceContract.View view) {
        // No load starts here directly; distance loads begin when the unit-system stream emits.
        // The RxJava 2 stream is converted to RxJava 1 with BUFFER, which queues values the
        // subscriber has not yet taken.
        super.onViewAttached(view);
        // Reload the statistics whenever the unit system changes
        this.subscriptions.add(RxJavaInterop.toV1Observable(UserSession.getInstance().unitSystem.observe(), BackpressureStrategy.BUFFER).subscribeOn(Schedulers.computation()).observeOn(this.scheduler).subscribe(new DistanceUnitChangeConsumer(this), DistanceUnitSystemErrorHandler.INSTANCE));
    }

    void reloadOnUnitSystemChange(final Integer n) {
        // The unit-system value itself is ignored; any emission reloads both totals, so the
        // formatted strings pick up the new units.
        this.onSyncUpdated();
    }

    static void logUnitSystemError(final Throwable t) {
        Logger.error("DistanceStatsPresenter", "retrieving unitSystemDistance failed", t);
    }

    @Override
    protected void onSyncUpdated() {
        // The two loads run independently, so the view may receive the month and year strings in
        // either order, and a failure in one does not stop the other.
        this.loadDistanceYear();
        this.loadDistanceMonth();
    }

    private void loadDistanceYear() {
        this.subscriptions.add(this.dataSource.observeMonth().subscribeOn(Schedulers.computation()).observeOn(this.scheduler).subscribe(new DistanceYearConsumer(this), DistanceYearErrorHandler.INSTANCE));
    }

    void showDistanceYear(final String distance) {
        this.view.setDistanceYear(distance);
    }

    static void logDistanceYearError(final Throwable t) {
        Logger.error("DistanceStatsPresenter", "loadDistanceYear() failed", t);
    }

    private void loadDistanceMonth() {
        this.subscriptions.add(this.dataSource.observeYear().subscribeOn(Schedulers.computation()).observeOn(this.scheduler).subscribe(new DistanceMonthConsumer(this), DistanceMonthErrorHandler.INSTANCE));
    }

    void showDistanceMonth(final String distance) {
        this.view.setDistanceMonth(distance);
    }

    static void logDistanceMonthError(final Throwable t) {
        Logger.error("DistanceStatsPresenter", "loadDistanceMonth() failed", t);
    }
}
