/*
 * Connects the fragment's layout to its fields: the constructor looks up each view by id and
 * assigns it directly into the fragment's fields, and gives the sensitivity row a click listener
 * that calls onSensitivityClicked. unbind reverses this by setting every field to null and
 * removing that listener; it can succeed only once per binding.
 */
package com.dradatro.android.me.modules.intro.tracking_sources;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.ViewInstrumentation;
import com.dradatro.android.me.lite.R;

@Instrumented
public class StepTrackingSourcesFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the bindings as already cleared.
   */
  private StepTrackingSourcesFragment target;

  /**
   * Kept separately so that unbind can remove the click listener after the fragment's field has
   * been cleared.
   */
  private View viewSensitivityContainer;

  @UiThread
  public StepTrackingSourcesFragment_ViewBinding(final StepTrackingSourcesFragment target, View source) {
    this.target = target;

    View view;
    // A missing id throws at bind time, and the message names the field and method through this
    // description string.
    view = Utils.findRequiredView(source, R.id.fragment_step_tracking_sources_sensitivity_container, "field 'sensitivityContainer' and method 'onSensitivityClicked'");
    target.sensitivityContainer = view;
    viewSensitivityContainer = view;
    // The debouncing listener ignores repeated clicks in quick succession, so one burst of taps
    // opens at most one sensitivity dialog.
    ViewInstrumentation.setOnClickListener(view, new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onSensitivityClicked(clickedView);
      }
    });
    // The typed lookup also fails with the description if the view found is not of the requested
    // class.
    target.title = Utils.findRequiredViewAsType(source, R.id.fragment_step_tracking_sources_title, "field 'title'", TextView.class);
    target.icon = Utils.findRequiredView(source, R.id.fragment_step_tracking_sources_icon, "field 'icon'");
    target.description = Utils.findRequiredViewAsType(source, R.id.fragment_step_tracking_sources_description, "field 'description'", TextView.class);
    target.phoneSensorRadio = Utils.findRequiredViewAsType(source, R.id.fragment_step_tracking_sources_phone_sensor_radio, "field 'phoneSensorRadio'", RadioButton.class);
    target.googleFitRadio = Utils.findRequiredViewAsType(source, R.id.fragment_step_tracking_sources_google_fit_radio, "field 'googleFitRadio'", RadioButton.class);
    target.noneRadio = Utils.findRequiredViewAsType(source, R.id.fragment_step_tracking_sources_none, "field 'noneRadio'", RadioButton.class);
    target.doneButton = Utils.findRequiredViewAsType(source, R.id.fragment_step_tracking_sources_done, "field 'doneButton'", Button.class);
    target.importGoogleFitHistoryInline = Utils.findRequiredView(source, R.id.fragment_step_tracking_sources_import_fit_history_inline, "field 'importGoogleFitHistoryInline'");
    target.importGoogleFitHistoryInlineDivider = Utils.findRequiredView(source, R.id.fragment_step_tracking_sources_import_fit_history_inline_divider, "field 'importGoogleFitHistoryInlineDivider'");
    target.importGoogleFitHistoryCard = Utils.findRequiredView(source, R.id.fragment_step_tracking_sources_import_fit_history_card, "field 'importGoogleFitHistoryCard'");
    target.importGoogleFitHistoryCardAction = Utils.findRequiredView(source, R.id.fragment_step_tracking_sources_import_fit_history_card_action, "field 'importGoogleFitHistoryCardAction'");
  }

  @Override
  @CallSuper
  public void unbind() {
    StepTrackingSourcesFragment target = this.target;
    // A second call to unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, fragment callbacks that arrive late see null views, which is why onFitConnected
    // and onAuthNeeded check googleFitRadio for null.
    target.sensitivityContainer = null;
    target.title = null;
    target.icon = null;
    target.description = null;
    target.phoneSensorRadio = null;
    target.googleFitRadio = null;
    target.noneRadio = null;
    target.doneButton = null;
    target.importGoogleFitHistoryInline = null;
    target.importGoogleFitHistoryInlineDivider = null;
    target.importGoogleFitHistoryCard = null;
    target.importGoogleFitHistoryCardAction = null;

    // Removing the listener stops the view from holding on to the fragment after unbinding.
    ViewInstrumentation.setOnClickListener(viewSensitivityContainer, null);
    viewSensitivityContainer = null;
  }
}
