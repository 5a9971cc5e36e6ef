/*
 * Stands in for a GoalContract.View by turning each of its three calls into a queued ViewProxy
 * action: showGoalDialog becomes FragmentCall, showStepsGoal becomes StringCall and showGoalHint
 * becomes IntCall. Each action keeps its argument and, when applied to a real view, repeats the
 * same call with it. All three report id 0 and are not sticky.
 */
package com.dradatro.android.me.modules.profile.goal;

import com.dradatro.android.mvp.view.proxy.ViewProxy;

import app.core.StepGoalDialogFragment;

public class GoalContract$ViewViewProxy extends ViewProxy
  implements GoalContract.View
{
  @Override
  public Object getView()
  {
    return getView12();
  }

  public GoalContract.View getView12()
  {
    return this;
  }

  @Override
  public void showGoalDialog(StepGoalDialogFragment parameter0)
  {
    addAction(new FragmentCall(parameter0));
  }

  @Override
  public void showStepsGoal(String parameter0)
  {
    addAction(new StringCall(parameter0));
  }

  @Override
  public void showGoalHint(int parameter0)
  {
    addAction(new IntCall(parameter0));
  }

  static class FragmentCall
    implements ViewProxy.Action<GoalContract.View>
  {
    /**
     * Holds the dialog until apply passes it to the real view.
     */
    private final StepGoalDialogFragment fragment;

    @Override
    public void apply(GoalContract.View paramView)
    {
      paramView.showGoalDialog(this.fragment);
    }

    private FragmentCall(StepGoalDialogFragment paramStepGoalDialogFragment) {
      this.fragment = paramStepGoalDialogFragment; }
    @Override
    public int getId() { return 0; }

    @Override
    public boolean isSticky() {
      return false;
    }
  }

  /**
   * Implements the raw ViewProxy.Action, so apply receives an Object and casts it to
   * GoalContract.View before deliverGoalHint. An instance that is not such a view fails with
   * ClassCastException.
   */
  static class IntCall
    implements ViewProxy.Action
  {
    private final int resId;

    @Override
    public void apply(Object paramObject)
    {
      deliverGoalHint((GoalContract.View)paramObject);
    }

    private IntCall(int paramInt) {
      this.resId = paramInt; }

    public void deliverGoalHint(GoalContract.View paramView) {
      paramView.showGoalHint(this.resId); }
    @Override
    public int getId() { return 0; }

    @Override
    public boolean isSticky() {
      return false;
    }
  }

  /**
   * Typed on GoalContract.View like FragmentCall, so apply needs no cast.
   */
  static class StringCall
    implements ViewProxy.Action<GoalContract.View>
  {
    private final String text;

    @Override
    public void apply(GoalContract.View paramView)
    {
      paramView.showStepsGoal(this.text);
    }

    private StringCall(String paramString) {
      this.text = paramString; }
    @Override
    public int getId() { return 0; }

    @Override
    public boolean isSticky() {
      return false;
    }
  }
}
