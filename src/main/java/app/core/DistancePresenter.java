package app.core;

import com.dradatro.android.me.modules.progress.distance.DistanceContract;

import rx.schedulers.Schedulers;

/**
 * Shows distance since 1 January and since the first of the month. Both are reloaded on each
 * unitSystem emission.
 */
public class DistancePresenter extends DistanceContract.DistanceViewHandle
{
    private DistanceContract.DistanceModel dataSource;
    private SM scheduler;
    private UU subscriptions;

    @Override
    public void onViewAttached(final FriendSuggestionsView view) {
        attachView((DistanceContract.View)view);
    }

    @Override
    public void onViewAttached(Object view) {
        attachView((DistanceContract.View)view);
    }

    {
        // Instance initializers run before the constructor body, so subscriptions exists before
        // any attach.
        this.subscriptions = new UU();
    }

    @PN
    public DistancePresenter(final DistanceContract.DistanceModel dataSource, @PM(ˎ = "MAIN_THREAD") final SM scheduler) {
        this.dataSource = dataSource;
        this.scheduler = scheduler;
    }

    @Override
    public void destroy() {
        this.subscriptions.i_();
    }

    /**
     * Unlike the other presenters, attaching starts no load directly. Loads come from unitSystem
     * emissions or from onSyncUpdated.
     */
    public void attachView(final DistanceContract.View view) {
        super.onViewAttached(view);
        // Reload the statistics whenever the unit system changes
        this.subscriptions.ॱ(Jq.ˊ(UserSession.getInstance().unitSystem.observe(), Jr.BUFFER).ˏ(Schedulers.computation()).ˊ(this.scheduler).ˋ(new DistanceUnitChangeConsumer(this), DistanceUnitSystemErrorHandler.INSTANCE));
    }

    /**
     * The emitted value is ignored. Every emission starts two fresh loads, and both are added to
     * subscriptions.
     */
    void reloadOnUnitSystemChange(final Integer n) {
        this.onSyncUpdated();
    }

    static void logUnitSystemError(final Throwable t) {
        // The log tag differs from the class name.
        AppLogger.error("DistanceStatsPresenter", "retrieving unitSystemDistance failed", t);
    }

    @Override
    protected void onSyncUpdated() {
        this.loadDistanceYear2();
        this.loadDistanceMonth2();
    }

    /**
     * observeMonth returns DistanceYearCallable, so this shows the distance since 1 January.
     */
    private void loadDistanceYear2() {
        this.subscriptions.ॱ(this.dataSource.observeMonth().ˏ(Schedulers.computation()).ˊ(this.scheduler).ˋ(new DistanceYearConsumer(this), DistanceYearErrorHandler.INSTANCE));
    }

    void showDistanceYear(final String s) {
        ((DistanceContract.View) this.view).setDistanceYear(s);
    }

    static void logDistanceYearError(final Throwable t) {
        AppLogger.error("DistanceStatsPresenter", "loadDistanceYear() failed", t);
    }

    /**
     * observeYear returns DistanceMonthCallable, so this shows the distance since the first day of
     * the month.
     */
    private void loadDistanceMonth2() {
        this.subscriptions.ॱ(this.dataSource.observeYear().ˏ(Schedulers.computation()).ˊ(this.scheduler).ˋ(new DistanceMonthConsumer(this), DistanceMonthErrorHandler.INSTANCE));
    }

    void showDistanceMonth(final String s) {
        ((DistanceContract.View) this.view).setDistanceMonth(s);
    }

    static void logDistanceMonthError(final Throwable t) {
        AppLogger.error("DistanceStatsPresenter", "loadDistanceMonth() failed", t);
    }
}
