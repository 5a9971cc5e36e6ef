/*
 * Connects a daily-progress row's holder to its views. The constructor looks up each view by id in
 * the inflated row and stores it in the holder's fields, and routes clicks on the add-sleep button
 * to the holder's performAddSleepClick. unbind reverses this by nulling the holder's fields and
 * detaching the click listener, and it may run only once per binding.
 */
package com.dradatro.android.me.modules.main.daily_progress;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.ViewInstrumentation;
import com.dradatro.android.me.lite.R;

import app.core.ProgressBarView;

@Instrumented
public class DailyProgressListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DailyProgressListAdapter.ViewHolder holder;

  /**
   * Kept apart from the holder's addSleepView so that unbind can still detach the click listener
   * after the holder's fields are cleared.
   */
  private View addSleepButton;

  @UiThread
  public DailyProgressListAdapter$ViewHolder_ViewBinding(final DailyProgressListAdapter.ViewHolder target, View source) {
    this.holder = target;

    // The quoted description names the field in the error raised when the layout lacks the id or
    // holds a view of another type.
    target.icon = Utils.findRequiredViewAsType(source, R.id.list_item_goal_icon, "field 'icon'", ImageView.class);
    target.value = Utils.findRequiredViewAsType(source, R.id.list_item_goal_value, "field 'value'", TextView.class);
    target.diff = Utils.findRequiredViewAsType(source, R.id.list_item_goal_diff, "field 'diff'", TextView.class);
    target.goal = Utils.findRequiredViewAsType(source, R.id.list_item_goal_goal, "field 'goal'", TextView.class);
    View view;
    // A plain lookup is enough here because only the View type is needed; the description names
    // both the field and the click method, so a missing id is reported against both.
    view = Utils.findRequiredView(source, R.id.list_item_goal_add_sleep_button, "field 'addSleepView' and method 'performAddSleepClick'");
    target.addSleepView = view;
    addSleepButton = view;
    DebouncingOnClickListener clickListener = new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.performAddSleepClick();
      }
    };
    if (!(view instanceof View)) {
      view.setOnClickListener(clickListener);
    } else {
      ViewInstrumentation.setOnClickListener((View) view, clickListener);
    }

    target.progressBar = Utils.findRequiredViewAsType(source, R.id.list_item_goal_progress, "field 'progressBar'", ProgressBarView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DailyProgressListAdapter.ViewHolder target = this.holder;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }

    // Clearing holder before the fields makes a second unbind hit the null check above and throw.
    this.holder = null;

    target.icon = null;
    target.value = null;
    target.diff = null;
    target.goal = null;
    target.addSleepView = null;
    target.progressBar = null;

    if (!(addSleepButton instanceof View)) {
      addSleepButton.setOnClickListener(null);
    } else {
      ViewInstrumentation.setOnClickListener((View) addSleepButton, (View.OnClickListener) null);
    }
    addSleepButton = null;


  }
}
