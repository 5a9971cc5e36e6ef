/*
 * Plan-screen callbacks backed by a Context. currentState reports ACTIVE only when the user has an
 * active training plan status and the freeTrainingPlans ability, and OVERVIEW otherwise.
 * selectPlan refreshes plan data, initializes tracking, then combines the plan assessment stream
 * with an async plan-start check into a Pair. It subscribes on the io scheduler and delivers to
 * PairConsumer.instance on the main thread. handleActivationResult unpacks such a pair.
 */
package app.core;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.util.Pair;

import com.dradatro.android.me.contentProvider.plans.tables.TrainingPlan;
import com.dradatro.android.me.modules.plan.PlanContract;
import io.reactivex.Observable;

public class PlanEventHandler implements PlanContract.PlanCallbacks {

  private Context context;

  public PlanEventHandler(Context context) {
    this.context = context;
  }

  @Override
  public PlanContract.PlanState currentState() {
    PlanContentProviderManager manager = PlanContentProviderManager.getInstance(context);
    long userId = UserSession.getInstance()
        .userId.get();
    boolean premiumAbility = UserAbilities.getInstance()
        .hasAbility("freeTrainingPlans");

    // Both conditions are required. For example, a user with an active plan but without the
    // ability gets OVERVIEW.
    if (manager.getActiveTrainingPlanStatus(userId) != null && premiumAbility) {
      return PlanContract.PlanState.ACTIVE;
    } else {
      return PlanContract.PlanState.OVERVIEW;
    }
  }

  @SuppressLint("CheckResult")
  @Override
  public void selectPlan(TrainingPlan.Row plan) {
    PlanHelper.getInstance()
        .refreshPlanData(context, plan);
    TrackingProvider.getTrackingReporter2()
        .init(context, false);

    // combineLatest emits only after both sources have emitted, then again on each later emission,
    // so the consumer may receive several pairs.
    Observable.combineLatest(PlanResources.getPlanAssessmentObservable(context, true),
        ApmUtils
            .checkTrainingPlanStartAsync(context),
        PairBiFunction.INSTANCE)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(PairConsumer.instance);
  }

  static void handleActivationResult(Pair pair) throws Exception {
    // The first element must be a CrmPlanUpdateEvent and the second a Boolean, or the casts throw.
    // A null second throws on unboxing.
    CrmPlanUpdateEvent event = (CrmPlanUpdateEvent) pair.first;
    boolean onTime = (Boolean) pair.second;

    CrmManager.INSTANCE.trackEvent(event);
    ApmUtils.reportPlanStart(onTime);
  }
}
