package app.core;

import com.dradatro.android.me.modules.progress.activeminutes.ActiveMinutesContract;

import java.util.ArrayList;

import rx.schedulers.Schedulers;

/**
 * Presenter for the yearly active-minutes chart. It loads on attach and again on every
 * onSyncUpdated call.
 */
public class ActiveMinutesPresenter extends ActiveMinutesContract.ContractViewBase
{
    private UU subscriptions = new UU();
    private ActiveMinutesContract.ActiveMinutesDataProvider dataSource;
    private SM scheduler;

    @Override
    public void onViewAttached(final FriendSuggestionsView view) {
        attachView((ActiveMinutesContract.View)view);
    }
    
    @Override
    public void onViewAttached(Object o) {
        attachView((ActiveMinutesContract.View)o);
    }
    
    @PN
    public ActiveMinutesPresenter(final ActiveMinutesContract.ActiveMinutesDataProvider dataSource, @PM(ˎ = "MAIN_THREAD") final SM scheduler) {
        this.dataSource = dataSource;
        this.scheduler = scheduler;
    }
    
    @Override
    public void destroy() {
        this.subscriptions.i_();
    }
    
    /**
     * The base class gets the view before loading starts, because results are written to
     * this.view.
     */
    public void attachView(final ActiveMinutesContract.View view) {
        super.onViewAttached(view);
        this.onSyncUpdated();
    }
    
    @Override
    protected void onSyncUpdated() {
        this.loadYearStatisticsData2();
    }
    
    private void loadYearStatisticsData2() {
        // Each load is added to subscriptions, the object destroy() calls i_() on. Failures are
        // only logged, and the chart keeps its previous data.
        this.subscriptions.ॱ(this.dataSource.fetchYearStatistics().ˏ(Schedulers.computation()).ˊ(this.scheduler).ˋ(new ActiveMinutesDataConsumer(this), ActiveMinutesErrorHandler.INSTANCE));
    }
    
    final void showYearStatistics(final ArrayList<MonthlyStatistic> list) {
        ((ActiveMinutesContract.View)this.view).setYearStatisticsChart(list);
    }
    
    static void logYearStatisticsError(final Throwable t) {
        AppLogger.error("ActiveMinutesPresenter", "loadYearStatisticsData() failed", t);
    }
}
