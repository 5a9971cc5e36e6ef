package app.core;

import rx.subscriptions.CompositeSubscription;

import rx.Scheduler;

import javax.inject.Inject;
import com.dradatro.android.me.modules.progress.sleep.SleepContract;

import app.core.ApplicationTables.ApplicationEntity;
import app.core.SleepSessionTables.SleepSession;

import javax.inject.Named;
import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * The presenter that connects the sleep model and the sleep view.
 *
 */
public class SleepPresenter extends SleepContract.SleepSyncPresenter {

    private SleepContract.DataSource dataSource;
    private Scheduler mainScheduler;

    private CompositeSubscription subscriptions = new CompositeSubscription();

    // we have to remember the last SleepSession so that we can update the UI when the
    // days since last session from now change
    private SleepSession sleepSession;

    @Inject
    public SleepPresenter(SleepContract.DataSource reporter, @Named("MAIN_THREAD") Scheduler mainScheduler) {
        this.dataSource = reporter;
        this.mainScheduler = mainScheduler;
    }

    @Override
    public void destroy() {
        subscriptions.clear();
    }

    @Override
    public void onViewAttached(SleepContract.View view) {
        super.onViewAttached(view);

        loadSleepData();
    }

    /**
     * Opens the detail screen on the day of the last sleep session, counted back from today.
     */
    public void showDaysSinceLastSleep() {
        // Without a stored session, the detail opens on today (offset 0).
        int days = 0;

        if (sleepSession != null) {
            days = dataSource.daysSinceSleep(sleepSession);
        }

        view.openDetail(days);
    }

    @Override
    protected void onSyncUpdated() {
        loadSleepData();
    }

    private void loadSleepData() {
        // Loads the session, then its creator app through flatMap, which also stores the session.
        // Each call adds one more subscription to the bag.
        subscriptions.add(
                dataSource.loadSleepSessions()
                        .flatMap(new ServerResponseMapper(this))
                        .subscribeOn(Schedulers.computation())
                        .observeOn(mainScheduler)
                        .subscribe(new SleepDataAction(this), ThrowableConsumer.INSTANCE)
        );
    }

    final Observable<ApplicationEntity> loadSessionIcon(SleepSession session) {
        // Stored before the creator app lookup, so later view updates use this session. A null
        // value clears the previous session.
        sleepSession = session;
        Observable<ApplicationEntity> icon;
        if (session != null) {
            icon = dataSource.findCreatorApp(session);
        } else {
            icon = Observable.just(null);
        }
        return icon;
    }

    static void logSleepLoadError(Throwable throwable) {
        Logger.error("SleepPresenter", "loadSleepData() failed", throwable);
    }

    final void showSleepSession(ApplicationEntity application) {
        // Detail fields are filled only for an existing session. The has-session flag is always
        // set, so the view can switch to its empty state.
        if (sleepSession != null) {
            view.setDate(dataSource.formatDate(sleepSession));
            view.setDuration(dataSource.formatDuration(sleepSession));
            view.setSleepEfficiency(dataSource.formatEfficiency(sleepSession),
                    dataSource.getEfficiencyColor(sleepSession));
            view.setTimeSpan(dataSource.formatTimeRange(sleepSession));
            view.setTags(dataSource.getTags(sleepSession));
            view.setTypeIcon(dataSource.getTypeIcon(sleepSession, application));
        }

        view.setHasLastSleepSession(sleepSession != null);
    }
}
