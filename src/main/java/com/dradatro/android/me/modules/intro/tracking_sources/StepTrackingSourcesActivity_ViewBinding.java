/*
 * Binds the activity's toolbar field to a view under a root view and releases it on unbind.
 * Construction throws if the toolbar is missing or not a Toolbar, and a second unbind throws
 * IllegalStateException.
 */
package com.dradatro.android.me.modules.intro.tracking_sources;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pushwoosh.R;

public class StepTrackingSourcesActivity_ViewBinding implements Unbinder {
  private StepTrackingSourcesActivity target;

  @UiThread
  public StepTrackingSourcesActivity_ViewBinding(StepTrackingSourcesActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StepTrackingSourcesActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
  }
}
