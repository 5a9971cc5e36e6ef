/*
 * Shows the daily steps goal as a compact card with a value and a hint, backed by a GoalPresenter
 * built from GoalComponent. createGoalStatusObservable checks off the main thread whether an
 * active training plan has already started. That result decides both the hint and what a click
 * does: the hint resource goes out on goalSubject, and a click asks the presenter for the daily
 * session only when no plan has started. While attached to a window, the view watches the
 * activity's fragment manager and reloads the goal whenever a StepGoalDialogFragment is destroyed.
 */
package com.dradatro.android.me.modules.profile.goal;

import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dradatro.android.matrioska.clusterview.ClusterView;
import com.dradatro.android.me.MeApplication;
import com.dradatro.android.me.contentProvider.plans.tables.TrainingPlanStatus;
import com.dradatro.android.me.lite.R;

import app.core.ActionableCompactView;
import app.core.CalendarDate;
import app.core.ClusterViewRegistry;
import app.core.GoalPresenter;
import app.core.Presenter;
import app.core.Logger;
import app.core.PlanContentProviderManager;
import app.core.PlanHelper;
import app.core.StepGoalDialogFragment;
import app.core.SubscribingClusterView;
import app.core.UserSession;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

public class GoalCompactView extends SubscribingClusterView<GoalPresenter, GoalCompactView> implements GoalContract.View, ActionableCompactView
{
  /**
   * Used by checkPlanStatus to reach the application context for the plan content provider.
   */
  private final Context context;

  @BindView(R.id.view_compact_steps_goal_hint)
  TextView goalHint;
  /**
   * PublishSubject replays nothing, so a subscriber sees only hint values emitted after it
   * subscribes. updateGoalHint and refreshGoalHint both feed it.
   */
  private PublishSubject<Integer> goalSubject = PublishSubject.create();
  private FragmentManager.FragmentLifecycleCallbacks lifecycleCallbacks = new FragmentManager.FragmentLifecycleCallbacks()
  {
    @Override
    public void onFragmentDestroyed(FragmentManager fragmentManager, Fragment fragment)
    {
      // Reacts only to a destroyed StepGoalDialogFragment; any other fragment is ignored.
      if ((fragment == null) || (!(fragment instanceof StepGoalDialogFragment)))
        return;
      ((GoalPresenter)GoalCompactView.this.presenter).loadGoal(GoalCompactView.this.getContext());
    }
  };

  @BindView(R.id.view_compact_steps_goal_value)
  TextView stepsGoal;

  public GoalCompactView(@NonNull Context context, ClusterViewRegistry registry, ClusterView clusterView)
  {
    super(context, registry, clusterView);
    this.context = context;
    // Inflating with attachToRoot true makes this view the parent of the layout, so
    // ButterKnife.bind finds both TextViews inside it.
    LayoutInflater.from(context).inflate(R.layout.view_compact_steps_goal, this, true);
    ButterKnife.bind(this, this);
  }

  @Override
  public Presenter createPresenter()
  {
    return ((MeApplication)MeApplication.getInstance()).getFragmentComponentBuilder(GoalCompactView.class).withModule(new GoalComponent.GoalCompactModule(this)).getPresenter();
  }

  @Override
  @Nullable
  public Observable<Integer> observeActionTextRes()
  {
    // The status result arrives through observeOn(mainThread), so it comes after this method
    // returns, and a caller that subscribes to the subject at once on the main thread can still
    // receive it. Each call starts a new check.
    createGoalStatusObservable().subscribe(this::updateGoalHint);
    return this.goalSubject;
  }

  @Override
  public void onActionClicked()
  {
    // Clicks reuse the same status check; onGoalDialogDismissed then decides whether anything
    // happens.
    createGoalStatusObservable().subscribe(this::onGoalDialogDismissed);
  }

  @Override
  @Nullable
  public Observable<String> observeActionText()
  {
    // The label comes only as a resource id from observeActionTextRes; this card offers no
    // plain-text label.
    return null;
  }

  // The card's hint is its action: the same label and the same click.
  @Override
  public Observable<Integer> getHintObservable()
  {
    return observeActionTextRes();
  }

  @Override
  public void onHintClicked()
  {
    onActionClicked();
  }

  @NonNull
  private Observable<Boolean> createGoalStatusObservable()
  {
    // defer runs checkPlanStatus anew for every subscriber. The work runs on the scheduler from
    // the computation pool, and results arrive on the one from AndroidSchedulers.
    return Observable.<Boolean>defer(this::checkPlanStatus).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread());
  }

  // Emits true when a training plan exists and has already started
  public ObservableSource checkPlanStatus() throws Exception
  {
    // Any exception, from the user id lookup to the provider query, is logged under tag GoalCV and
    // becomes false, so subscribers never see an error.
    try
    {
      TrainingPlanStatus.Row planStatus = PlanContentProviderManager.getInstance(this.context.getApplicationContext()).getActiveTrainingPlanStatus(UserSession.getInstance().userId.get().longValue());
      CalendarDate today = CalendarDate.today();
      CalendarDate startDate = PlanHelper.startDateOf(planStatus);
      // A plan counts as started on its start date. With a start on the 10th, today being the 9th
      // gives false, and the 10th or the 11th gives true. A null status also ends in false.
      if ((planStatus != null) && ((today.isAfter(startDate)) || (today.equals(startDate))))
        return Observable.just(Boolean.valueOf(true));
    }
    catch (Exception exception)
    {
      Logger.log("GoalCV", "Plan status could not be retrieved", exception);
    }
    return Observable.just(Boolean.valueOf(false));
  }

  // -1 while a training plan is running, otherwise the edit label
  public void updateGoalHint(Boolean planStarted)
    throws Exception
  {
    this.goalSubject.onNext(planStarted.booleanValue() ? -1 : R.string.compact_view_goal_edit);
  }

  /**
   * Same mapping as updateGoalHint; this is the handler used when the view becomes visible again.
   */
  public void refreshGoalHint(Boolean planStarted)
    throws Exception
  {
    this.goalSubject.onNext(planStarted.booleanValue() ? -1 : R.string.compact_view_goal_edit);
  }

  public void onGoalDialogDismissed(Boolean planStarted)
    throws Exception
  {
    // With a started plan the click does nothing; otherwise the presenter loads the daily session
    // id.
    if (planStarted.booleanValue())
      return;
    ((GoalPresenter)this.presenter).loadDailySessionId();
  }

  @Override
  public void onAttachedToWindow()
  {
    super.onAttachedToWindow();
    // Registered with recursive false, so only fragments of the activity's own manager are
    // reported, such as the dialog from showGoalDialog. onDetachedFromWindow removes the same
    // callbacks object.
    findClusterParent().registerFragmentLifecycleCallbacks(this.lifecycleCallbacks, false);
  }

  @Override
  public void onDetachedFromWindow()
  {
    super.onDetachedFromWindow();
    findClusterParent().unregisterFragmentLifecycleCallbacks(this.lifecycleCallbacks);
  }

  @Override
  protected void onVisibilityChanged(@NonNull View changedView, int visibility)
  {
    super.onVisibilityChanged(changedView, visibility);
    // Each time the view turns visible, the hint is recomputed from a fresh status check.
    if (visibility == View.VISIBLE)
      createGoalStatusObservable().subscribe(this::refreshGoalHint);
  }

  @Override
  public void showGoalDialog(StepGoalDialogFragment dialog)
  {
    // The dialog goes into the same manager the lifecycle callbacks watch, so its destruction
    // triggers loadGoal.
    dialog.show(findClusterParent(), "goal-dialog");
  }

  @Override
  public void showStepsGoal(String goal)
  {
    this.stepsGoal.setText(goal);
  }

  @Override
  public void showGoalHint(@StringRes int hintResource)
  {
    this.goalHint.setText(hintResource);
  }

  private FragmentManager findClusterParent()
  {
    // getContext must be a FragmentActivity; any other context makes this cast throw
    // ClassCastException.
    return ((FragmentActivity)getContext()).getSupportFragmentManager();
  }
}
