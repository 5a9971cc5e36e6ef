/*
 * Connects StatisticsCompactView's three @BindView fields to its layout and releases them. The
 * constructor looks up each field's id under the source view and casts the view to the field's
 * type. unbind then clears those fields once.
 */
package com.dradatro.android.me.modules.progress.statistics;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradatro.android.me.lite.R;

import app.core.DonutChartView;

public class StatisticsCompactView_ViewBinding implements Unbinder {

  private StatisticsCompactView target;

  @UiThread
  public StatisticsCompactView_ViewBinding(StatisticsCompactView target, View source) {
    this.target = target;

    // Each lookup is required, so a missing id or a wrong view type fails here at bind time; the
    // description string names the field in that error.
    target.pieChartView = Utils.findRequiredViewAsType(source, R.id.view_content_statistics_pie_chart, "field 'pieChartView'", DonutChartView.class);
    target.stepsBestView = Utils.findRequiredViewAsType(source, R.id.view_content_statistics_steps_best, "field 'stepsBestView'", TextView.class);
    target.stepsAvgView = Utils.findRequiredViewAsType(source, R.id.view_content_statistics_steps_avg, "field 'stepsAvgView'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    StatisticsCompactView target = this.target;
    // A second unbind fails fast; target is cleared before the fields so this binding stops
    // referencing the view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pieChartView = null;
    target.stepsBestView = null;
    target.stepsAvgView = null;
  }
}
