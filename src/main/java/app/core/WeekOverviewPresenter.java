/*
 * Presents the week overview. On attach it marks loading, registers on the EventBus and subscribes
 * to the latest week days and streaks together. Each combined emission is paired on a computation
 * thread and delivered on the injected main-thread scheduler. It then passes the week's last day,
 * taken as today, to the day chart with progress -1, shows the week and, if today is completed,
 * adds the summary and day details. Sync status events reload the week or only the selected day,
 * sync progress events show the syncing session, and destroy releases all subscriptions.
 */
package app.core;

import rx.subscriptions.CompositeSubscription;

import rx.Scheduler;

import rx.Observable;

import android.support.v4.util.Pair;

import com.dradatro.android.me.event.MeSyncStatus;
import com.dradatro.android.me.modules.today.week_overview.WeekOverviewContract;
import com.dradatro.android.me.states.data.FasterSyncExperienceState;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.schedulers.Schedulers;

public class WeekOverviewPresenter extends WeekOverviewContract.WeekOverviewPresenter {
    private WeekOverviewContract.WeekOverviewModel model;
    private DayOverviewPresenter chart;
    private Scheduler mainThread;
    private CompositeSubscription subscriptions = new CompositeSubscription();

    @Inject
    public WeekOverviewPresenter(WeekOverviewContract.WeekOverviewModel model, DayOverviewPresenter chartPresenter, @Named("MAIN_THREAD") Scheduler thread) {
        this.model = model;
        this.chart = chartPresenter;
        mainThread = thread;
    }

    /**
     * Both overloads route to attachView, so the typed and untyped callbacks behave the same.
     */
    @Override
    public void onViewAttached(WeekOverviewContract.View view) {
        attachView((WeekOverviewContract.View) view);
    }

    @Override
    public void onViewAttached(Object view) {
        attachView((WeekOverviewContract.View) view);
    }

    public void attachView(WeekOverviewContract.View view) {
        super.onViewAttached(view);
        setLoading(true);
        // Registering before loadWeek lets sync events reload data even during the first load;
        // onViewDetached unregisters to balance this.
        EventBus.getDefault().register(this);
        this.loadWeek();
    }

    @Override
    public void onViewDetached() {
        super.onViewDetached();
        EventBus.getDefault().unregister(this);
    }

    public void loadWeek() {
        // combineLatest emits only after both sources have emitted at least once, and then again
        // whenever either one changes.
        subscriptions.add(Observable.combineLatest(model.observeWeekDays(), model.observeStreaks(), PairCombiner2.INSTANCE)
            .subscribeOn(Schedulers.computation())
            .observeOn(mainThread)
            .subscribe(new PairSubscriber(this), LoadErrorLogger.INSTANCE));
    }

    final void onWeekLoaded(Pair data) {
        List week = (List) data.first;
        List streaks = (List) data.second;

        // Nothing is shown for a null or empty week, a null last day or null streaks.
        if (week == null || week.isEmpty()) {
            return;
        }
        if (week.get(week.size() - 1) == null || streaks == null) {
            return;
        }

        SessionColumns.DailySession today = (SessionColumns.DailySession) week.get(week.size() - 1);
        chart.updateDayOverview(today, -1f);
        view.showWeekOverview(week, today, streaks);
        // Day details are requested from the model only once it reports today as completed.
        if (model.isDayCompleted(today)) {
            view.showDayDetails(model.getWeekSummary(), model.getDayDetails());
        }
    }

    static void logLoadError(Throwable cause) {
        Logger.error("WeekOVPresenter", "loadWeek() failed", cause);
    }

    public void setLoading(boolean isLoading) {
        model.setSyncing(isLoading);
    }

    public void setDayProgress(SessionColumns.DailySession dailySession, float progress) {
        if (chart != null) {
            chart.updateDayOverview(dailySession, progress);
        }
    }

    @Override
    public void destroy() {
        subscriptions.unsubscribe();
    }

    /**
     * Reloads the week or only today's day, depending on the finished sync operation.
     *
     * @param currentOperation the current sync operation
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MeSyncStatus.CurrentOperation currentOperation) {
        // Full syncs reload the week, a today-only sync reloads just the selected day, and every
        // other state is ignored.
        switch (currentOperation) {
            case FOREGROUND_OK_DISCONNECTED:
            case FOREGROUND_CONNECTED_OK:
            case BACKGROUND_SYNC_OK:
                loadWeek();
                break;
            case TODAY_ONLY_SYNC_FINISHED:
                reloadToday();
                break;
            default:
                break;
        }
    }

    /**
     * Like loadWeek, but it loads only the selected day and reports errors through
     * SyncErrorLogger.
     */
    private void reloadToday() {
        subscriptions.add(model.observeSelectedDay()
            .subscribeOn(Schedulers.computation())
            .observeOn(mainThread)
            .subscribe(new DaySelectSubscriber(this), SyncErrorLogger.INSTANCE));
    }

    void showDay(SessionColumns.DailySession today) {
        view.showStreak(today, null);
    }

    static void logReloadError(Throwable cause) {
        Logger.error("WeekOVPresenter", "loadWeek() failed", cause);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FasterSyncExperienceState.SyncProgressEvent syncProgress) {
        // Events without a session are dropped.
        if (syncProgress != null && syncProgress.getSession() != null) {
            view.showStreak(syncProgress.getSession(), null);
        }
    }
}
