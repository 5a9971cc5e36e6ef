/*
 * Presenter for the day overview. On attach it subscribes to the user's unit system through the
 * RxJava 2-to-1 interop bridge. Each emission arrives on the injected main-thread scheduler and
 * calls loadData, which shows the view's empty state. updateDayOverview formats a session through
 * the model and passes the view both the previously stored day and the new one.
 */
package app.core;

import io.reactivex.BackpressureStrategy;
import hu.akarnokd.rxjava.interop.RxJavaInterop;
import com.dradatro.android.me.modules.today.day_overview.DayOverviewContract;

import rx.Observable;
import rx.Scheduler;
import rx.subscriptions.CompositeSubscription;

import javax.inject.Inject;
import javax.inject.Named;
import rx.schedulers.Schedulers;

public class DayOverviewPresenter extends DayOverviewContract.DayOverviewPresenter {

  private DayOverviewContract.DayOverviewModel model;
  private Scheduler mainThread;

  private CompositeSubscription subscriptions = new CompositeSubscription();

  @Inject
  public DayOverviewPresenter(DayOverviewContract.DayOverviewModel model,
                              @Named("MAIN_THREAD") Scheduler mainThread) {
    this.model = model;
    this.mainThread = mainThread;
  }

  @Override
  public void onViewAttached(DayOverviewContract.View view) {
    super.onViewAttached(view);

    Observable unitSystem
        = RxJavaInterop.toV1Observable(
        UserSession.getInstance().unitSystem.observe(),
        BackpressureStrategy.BUFFER
    );

    // Clearing first stops a repeated attach from leaving an earlier unit-system subscription
    // running alongside the new one.
    subscriptions.clear();
    subscriptions.add(unitSystem.subscribeOn(Schedulers.computation())
              .observeOn(mainThread)
              .subscribe(new DayOverviewUnitSystemConsumer(this), DayOverviewErrorConsumer.instance));
  }

  /**
   * Every emitted unit system leads to the same reload through loadData.
   */
  final void onUnitSystemLoaded(Integer unitSystem) {
    loadData();
  }

  static void logUnitSystemError(Throwable throwable) {
    Logger.error("DayOvervPresenter", "retrieving unitSystemDistance failed", throwable);
  }

  @Override
  public void loadData() {
    view.showEmptyState2();
  }

  public void updateDayOverview(SessionColumns.DailySession session, float progress) {
    String message = model.formatSteps(session);
    int color = model.getColor(session);
    String duration = model.formatDuration(session);

    view.showMessage(message);

    // Order matters here: the stored day is read before setSelectedDay overwrites it with session,
    // so the view receives the old day and the new one. With the two steps swapped, both arguments
    // would describe the same session.
    SessionColumns.DailySession selectedDay = model.getSelectedDay();
    view.showOverview(selectedDay, session, progress, color, duration);
    model.setSelectedDay(session);
  }

  @Override
  public void destroy() {
    // Unlike clear, unsubscribe closes the container, so any subscription added after destroy is
    // unsubscribed immediately.
    subscriptions.unsubscribe();
  }
}
