/*
 * Binds GoalCompactView's goal value and hint TextViews by id and clears them again on unbind.
 * Unlike the activity binding, it sets no click listeners. findRequiredViewAsType throws when
 * either id is missing or has the wrong type.
 */
package com.dradatro.android.me.modules.profile.goal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradatro.android.me.lite.R;

public class GoalCompactView_ViewBinding
  implements Unbinder
{
  private GoalCompactView target;

  @UiThread
  public GoalCompactView_ViewBinding(GoalCompactView paramGoalCompactView, View paramView)
  {
    this.target = paramGoalCompactView;
    paramGoalCompactView.stepsGoal = Utils.findRequiredViewAsType(paramView, R.id.view_compact_steps_goal_value, "field 'stepsGoal'", TextView.class);
    paramGoalCompactView.goalHint = Utils.findRequiredViewAsType(paramView, R.id.view_compact_steps_goal_hint, "field 'goalHint'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind()
  {
    GoalCompactView localGoalCompactView = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (localGoalCompactView == null)
      throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    localGoalCompactView.stepsGoal = null;
    localGoalCompactView.goalHint = null;
  }
}
