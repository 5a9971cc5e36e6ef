/*
 * Fills the percentage, time span and type text fields of a SleepPhaseView from a source view and
 * clears them on unbind. Lookups fail on a missing or wrongly typed id, and unbind throws
 * IllegalStateException when called a second time.
 */
package com.dradatro.android.me.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradatro.android.me.lite.R;

public class SleepPhaseView_ViewBinding implements Unbinder {
  private SleepPhaseView target;

  @UiThread
  public SleepPhaseView_ViewBinding(SleepPhaseView target, View source) {
    this.target = target;

    target.percentage = Utils.findRequiredViewAsType(source, R.id.view_sleep_phase_percentage, "field 'percentage'", TextView.class);
    target.timeSpan = Utils.findRequiredViewAsType(source, R.id.view_sleep_phase_time_span, "field 'timeSpan'", TextView.class);
    target.type = Utils.findRequiredViewAsType(source, R.id.view_sleep_phase_type, "field 'type'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SleepPhaseView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.percentage = null;
    target.timeSpan = null;
    target.type = null;
  }
}
