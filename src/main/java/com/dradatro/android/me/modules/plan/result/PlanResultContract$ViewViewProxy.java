/*
 * Stands in for a PlanResultContract.View: showPlanResult records the call as an action through
 * ViewProxy.addAction instead of updating a screen. When a StringCall is applied to a real view
 * instance, it replays showPlanResult with the text it kept.
 */
package com.dradatro.android.me.modules.plan.result;

import com.dradatro.android.mvp.view.proxy.ViewProxy;

public class PlanResultContract$ViewViewProxy extends ViewProxy implements PlanResultContract.View
{
  @Override
  public Object getView()
  {
    return getView11();
  }

  public PlanResultContract.View getView11()
  {
    return this;
  }

  @Override
  public void showPlanResult(String parameter0)
  {
    addAction(new StringCall(parameter0));
  }

  static class StringCall implements ViewProxy.Action
  {
    private final String text;

    @Override
    public void apply(Object instance)
    {
      // Casts the instance, so apply only works on objects that implement PlanResultContract.View.
      deliverText((PlanResultContract.View)instance);
    }

    private StringCall(String text) {
      this.text = text;
    }

    public void deliverText(PlanResultContract.View instance) {
      instance.showPlanResult(this.text);
    }

    @Override
    public int getId()
    {
      // Every StringCall reports id 0 and is not sticky.
      return 0;
    }

    @Override
    public boolean isSticky()
    {
      return false;
    }
  }
}
