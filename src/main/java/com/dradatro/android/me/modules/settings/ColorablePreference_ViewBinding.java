/*
 * Finds the title and summary TextViews in a row view and assigns them to a ColorablePreference's
 * fields. unbind drops the target and sets both fields back to null.
 */
package com.dradatro.android.me.modules.settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ColorablePreference_ViewBinding implements Unbinder {
  private ColorablePreference target;

  @UiThread
  public ColorablePreference_ViewBinding(ColorablePreference target, View source) {
    this.target = target;

    // The quoted field name labels the error raised when the view is absent or has the wrong type.
    target.titleView = Utils.findRequiredViewAsType(source, android.R.id.title, "field 'titleView'", TextView.class);
    target.summaryView = Utils.findRequiredViewAsType(source, android.R.id.summary, "field 'summaryView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ColorablePreference target = this.target;
    // The first unbind sets target to null, so a second call fails here instead of clearing fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.summaryView = null;
  }
}
