/*
 * Presenter for the plan progress line on the today screen. Attaching loads the progress text from
 * the model and registers for EventBus events, and each PlanFinishedEvent reloads the text. The
 * text is computed on a computation thread and delivered to showPlanTitle on the injected
 * main-thread scheduler. Failures go to logPlanStatusError through PlanStatusErrorConsumer, and
 * destroy unregisters and clears.
 */
package app.core;

import com.dradatro.android.me.modules.today.plan.PlanProgressInfoContract;

import javax.inject.Inject;
import javax.inject.Named;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Scheduler;
import rx.subscriptions.CompositeSubscription;

import rx.schedulers.Schedulers;

public class PlanProgressInfoPresenter extends PlanProgressInfoContract.PlanProgressInfoPresenter {

  private PlanProgressInfoContract.PlanProgressInfoModel dataSource;

  private Scheduler mainThread;

  private CompositeSubscription subscriptions = new CompositeSubscription();

  @Inject
  public PlanProgressInfoPresenter(PlanProgressInfoContract.PlanProgressInfoModel dataSource,
                                   @Named("MAIN_THREAD") Scheduler mainThread) {
    super();
    this.dataSource = dataSource;
    this.mainThread = mainThread;
  }

  @Override
  public void onViewAttached(PlanProgressInfoContract.View view) {
    super.onViewAttached(view);

    refreshPlanTitle();
    // The first load starts before registration. destroy must unregister before the next attach,
    // because EventBus rejects registering the same object twice.
    EventBus.getDefault().register(this);
  }

  public void refreshPlanTitle() {
    Observable<String> progress = dataSource.observeProgressText();
    // Each call adds another subscription and, because the model defers its work, repeats the
    // database query.
    subscriptions.add(progress.subscribeOn(Schedulers.computation())
              .observeOn(mainThread)
              .subscribe(new ActivePlanTitleConsumer(this), PlanStatusErrorConsumer.INSTANCE));
  }

  final void showPlanTitle(String title) {
    // Without the freeTrainingPlans ability the title is dropped and the view keeps whatever it
    // showed before. A null title from the model is passed on unchanged.
    if (UserAbilities.getInstance().hasAbility("freeTrainingPlans")) {
      view.showProgressInfo(title);
    }
  }

  static void logPlanStatusError(Throwable throwable) {
    Logger.error("PlanProgressInfoPresenter", "Active plan status could not be retrieved", throwable);
  }

  public void showEmptyState() {
    view.showEmptyState();
  }

  @Override
  public void destroy() {
    EventBus.getDefault().unregister(this);
    subscriptions.clear();
  }

  /**
   * Runs on the main thread, so the refresh subscription is also set up there.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onPlanFinished(PlanPresenter.PlanFinishedEvent event) {
    refreshPlanTitle();
  }
}
