/*
 * Fills the three view fields of a FullSleepTraceView from a source view and clears them on
 * unbind. Each lookup fails if its id is missing or of another type, and unbind works once,
 * throwing IllegalStateException if it is called again.
 */
package com.dradatro.android.me.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradatro.android.me.lite.R;

import com.dradatro.android.sleepviews.SimpleSleepTraceView;

public class FullSleepTraceView_ViewBinding implements Unbinder {
  private FullSleepTraceView target;

  @UiThread
  public FullSleepTraceView_ViewBinding(FullSleepTraceView target, View source) {
    this.target = target;

    target.startTimeTextView = Utils.findRequiredViewAsType(source, R.id.view_full_sleep_trace_start_time, "field 'startTimeTextView'", TextView.class);
    target.endtimeTextView = Utils.findRequiredViewAsType(source, R.id.view_full_sleep_trace_end_time, "field 'endtimeTextView'", TextView.class);
    // The trace id must refer to a SimpleSleepTraceView in the layout.
    target.sleepTraceView = Utils.findRequiredViewAsType(source, R.id.view_full_sleep_trace_simple_sleep_trace, "field 'sleepTraceView'", SimpleSleepTraceView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FullSleepTraceView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.startTimeTextView = null;
    target.endtimeTextView = null;
    target.sleepTraceView = null;
  }
}
