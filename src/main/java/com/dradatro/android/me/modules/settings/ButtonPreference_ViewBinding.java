/*
 * Attaches a debouncing click listener to a ButtonPreference's title view that calls onTitleClick
 * with the clicked view, and keeps that view so unbind can remove the listener; unbind may run
 * only once.
 */
package com.dradatro.android.me.modules.settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.ViewInstrumentation;

@Instrumented
public class ButtonPreference_ViewBinding implements Unbinder {
  private ButtonPreference target;

  private View titleView;

  @UiThread
  public ButtonPreference_ViewBinding(final ButtonPreference target, View view) {
    this.target = target;

    View view1;
    // Fails with the given description if the bound view contains no android.R.id.title.
    this.titleView = view1 = Utils.findRequiredView(view, android.R.id.title, "method 'onTitleClick'");
    if (!(view1 instanceof View)) view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // The clicked view is passed on as onTitleClick's argument.
        target.onTitleClick(p0);
      }
    }); else ViewInstrumentation.setOnClickListener((View)view1, new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onTitleClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // target doubles as the "still bound" flag, so a second unbind call throws.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    target = null;

    // titleView is a View, so for any non-null view the listener is removed through
    // ViewInstrumentation.setOnClickListener.
    if (!(titleView instanceof View))
      titleView.setOnClickListener(null);
    else
      ViewInstrumentation.setOnClickListener((View) titleView, null);
    titleView = null;
  }
}
