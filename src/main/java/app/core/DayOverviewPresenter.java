package app.core;

import com.dradatro.android.me.modules.today.day_overview.DayOverviewContract;

import app.core.Jq;
import app.core.Jr;
import app.core.PM;
import app.core.PN;
import app.core.SJ;
import app.core.SM;
import app.core.UU;

import rx.schedulers.Schedulers;

public class DayOverviewPresenter extends DayOverviewContract.DayOverviewPresenter {

  private DayOverviewContract.DayOverviewModel model;
  private SM mainThread;

  private UU subscriptions = new UU();

  @PN
  public DayOverviewPresenter(DayOverviewContract.DayOverviewModel model,
                              @PM(ˎ = "MAIN_THREAD") SM mainThread) {
    this.model = model;
    this.mainThread = mainThread;
  }

  @Override
  public void onViewAttached(DayOverviewContract.View view) {
    super.onViewAttached(view);

    // Watches the user's distance unit setting. Every emission triggers a reload.
    SJ unitSystem
        = Jq.ˊ(
        UserSession.getInstance().unitSystemDistance.observe(),
        Jr.BUFFER
    );

    // Unit updates are handled on the main thread, and errors are only logged. The subscription is
    // held in the same container that destroy clears.
    subscriptions.ॱ(unitSystem.ˏ(Schedulers.computation())
              .ˊ(mainThread)
              .ˋ(new DayOverviewUnitSystemConsumer(this), DayOverviewErrorConsumer.instance));
  }

  /**
   * The unit value itself is unused. Any change simply reloads.
   */
  final void onUnitSystemLoaded(Integer integer) {
    loadData();
  }

  static void logUnitSystemError(Throwable throwable) {
    Logger.error("DayOvervPresenter", "retrieving unitSystemDistance failed", throwable);
  }

  @Override
  public void loadData() {
    view.showEmptyState();
  }

  /**
   * Order matters. The previous selection is read before setSelectedDay overwrites it, so the view
   * receives both the old and the new day.
   */
  public void updateDayOverview(SessionColumns.DailySession session, float progress) {
    String message = model.formatSteps(session);
    int color = model.getColor(session);
    String duration = model.formatDuration(session);

    view.showMessage(message);

    SessionColumns.DailySession selectedDay = model.getSelectedDay();
    view.showOverview(selectedDay, session, progress, color, duration);
    model.setSelectedDay(session);
  }

  @Override
  public void destroy() {
    subscriptions.ˎ();
  }
}
