/*
 * Fills each view field of a DetailTopValuesView from the given source view and can clear them
 * again. The constructor looks up every id with findRequiredViewAsType, which in ButterKnife fails
 * when a view is missing or of the wrong type, so the layout must contain all fourteen ids. unbind
 * nulls the stored target before clearing the fields, so a binding can be unbound once; a second
 * call throws IllegalStateException.
 */
package com.dradatro.android.me.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradatro.android.me.lite.R;

public class DetailTopValuesView_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the bindings as cleared.
   */
  private DetailTopValuesView target;

  @UiThread
  public DetailTopValuesView_ViewBinding(DetailTopValuesView target, View source) {
    this.target = target;

    // The quoted text names the field in the error message when a lookup fails; these ids must
    // match the ones in the view's BindView annotations.
    target.totalIcon = Utils.findRequiredViewAsType(source, R.id.detail_top_values_total_icon, "field 'totalIcon'", ImageView.class);
    target.totalLabel = Utils.findRequiredViewAsType(source, R.id.detail_top_values_total_label, "field 'totalLabel'", TextView.class);
    target.totalValue = Utils.findRequiredViewAsType(source, R.id.detail_top_values_total_value, "field 'totalValue'", TextView.class);
    target.sublineLeftValue = Utils.findRequiredViewAsType(source, R.id.detail_top_values_subline_left_value, "field 'sublineLeftValue'", TextView.class);
    target.sublineLeftIcon = Utils.findRequiredViewAsType(source, R.id.detail_top_values_subline_left_icon, "field 'sublineLeftIcon'", ImageView.class);
    target.sublineLeftIconAvg = Utils.findRequiredViewAsType(source, R.id.detail_top_values_subline_left_icon_average, "field 'sublineLeftIconAvg'", ImageView.class);
    target.sublineLeftLabel = Utils.findRequiredViewAsType(source, R.id.detail_top_values_subline_left_label, "field 'sublineLeftLabel'", TextView.class);
    target.sublineRightValue = Utils.findRequiredViewAsType(source, R.id.detail_top_values_subline_right_value, "field 'sublineRightValue'", TextView.class);
    target.sublineRightIcon = Utils.findRequiredViewAsType(source, R.id.detail_top_values_top_subline_right_icon, "field 'sublineRightIcon'", ImageView.class);
    target.sublineRightIconBest = Utils.findRequiredViewAsType(source, R.id.detail_top_values_top_subline_right_icon_best, "field 'sublineRightIconBest'", ImageView.class);
    target.sublineRightLabel = Utils.findRequiredViewAsType(source, R.id.detail_top_values_top_subline_right_label, "field 'sublineRightLabel'", TextView.class);
    // The phase views are looked up as SleepPhaseView, so these ids must refer to that custom view
    // in the layout.
    target.phaseAwake = Utils.findRequiredViewAsType(source, R.id.detail_top_values_phase_awake, "field 'phaseAwake'", SleepPhaseView.class);
    target.phaseLight = Utils.findRequiredViewAsType(source, R.id.detail_top_values_phase_light, "field 'phaseLight'", SleepPhaseView.class);
    target.phaseDeep = Utils.findRequiredViewAsType(source, R.id.detail_top_values_trace_phase_deep, "field 'phaseDeep'", SleepPhaseView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailTopValuesView target = this.target;
    // Guards against a second unbind, which would otherwise have no target to clear.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the target's references to its child views; any later call on the
    // target that uses them fails with NullPointerException.
    target.totalIcon = null;
    target.totalLabel = null;
    target.totalValue = null;
    target.sublineLeftValue = null;
    target.sublineLeftIcon = null;
    target.sublineLeftIconAvg = null;
    target.sublineLeftLabel = null;
    target.sublineRightValue = null;
    target.sublineRightIcon = null;
    target.sublineRightIconBest = null;
    target.sublineRightLabel = null;
    target.phaseAwake = null;
    target.phaseLight = null;
    target.phaseDeep = null;
  }
}
