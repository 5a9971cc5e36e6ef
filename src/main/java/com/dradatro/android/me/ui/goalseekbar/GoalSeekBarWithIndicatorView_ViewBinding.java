/*
 * Assigns the seek bar, marker and label of a GoalSeekBarWithIndicatorView from the inflated
 * layout and nulls them on unbind; ButterKnife.bind in that view's constructor creates this
 * object.
 */
package com.dradatro.android.me.ui.goalseekbar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradatro.android.me.lite.R;

import app.core.ZoneSeekBar;

public class GoalSeekBarWithIndicatorView_ViewBinding implements Unbinder {
  private GoalSeekBarWithIndicatorView target;

  @UiThread
  public GoalSeekBarWithIndicatorView_ViewBinding(GoalSeekBarWithIndicatorView target,
      View source) {
    this.target = target;

    // findRequiredViewAsType also checks the found view's type, so this id must point to a
    // ZoneSeekBar; the quoted name appears in the error when the view is missing.
    target.goalSeekBar = Utils.findRequiredViewAsType(source, R.id.view_goal_seek_bar_with_indicator_seekbar, "field 'goalSeekBar'", ZoneSeekBar.class);
    target.indicatorView = Utils.findRequiredView(source, R.id.view_goal_seek_bar_with_indicator_seekbar_indicator, "field 'indicatorView'");
    target.textView = Utils.findRequiredViewAsType(source, R.id.view_goal_seek_bar_with_indicator_text, "field 'textView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoalSeekBarWithIndicatorView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target first makes any later unbind throw.
    this.target = null;

    target.goalSeekBar = null;
    target.indicatorView = null;
    target.textView = null;
  }
}
