/*
 * Declares the goal card's contract. GoalModel supplies the plan id, the steps goal and a hint
 * string resource for a goal value. View shows the goal, the hint and the goal dialog, and
 * ViewBase is a BasePresenter tied to that View.
 */
package com.dradatro.android.me.modules.profile.goal;

import android.support.annotation.StringRes;

import app.core.BasePresenter;
import app.core.Marker;
import app.core.StepGoalDialogFragment;
import rx.Observable;

public abstract interface GoalContract
{
  public static abstract interface GoalModel
  {
    public abstract Observable<Long> observePlanId();

    @StringRes
    public abstract int getHintResource(int goal);

    public abstract Observable<Integer> observeStepsGoal();
  }

  public static abstract interface View extends Marker
  {
    public abstract void showGoalDialog(StepGoalDialogFragment dialog);

    public abstract void showGoalHint(@StringRes int hintResource);

    public abstract void showStepsGoal(String goal);
  }

  public static abstract class ViewBase extends BasePresenter<GoalContract.View>
  {
    public ViewBase()
    {
      // Passes the View class token to BasePresenter.
      super(GoalContract.View.class);
    }
  }
}
