/*
 * Connects the CTA button, title, description, icon and estimated-time views to the fragment's
 * fields and routes CTA clicks to performCta. The click listener is a debouncing listener, which
 * drops rapid repeat clicks, installed through an instrumentation helper instead of on the view
 * directly. The CTA view is kept in ctaView so unbind can remove that listener after clearing the
 * fields. Each lookup fails at once if its view is missing or has the wrong type, and unbind may
 * run only once.
 */
package com.dradatro.android.me.modules.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.ViewInstrumentation;
import com.dradatro.android.me.lite.R;

@Instrumented
public class DetailSleepEmptyStatesFragment_ViewBinding implements Unbinder {
  private DetailSleepEmptyStatesFragment target;

  private View ctaView;

  @UiThread
  public DetailSleepEmptyStatesFragment_ViewBinding(final DetailSleepEmptyStatesFragment target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click binding, which is why the error text names
    // both.
    view = Utils.findRequiredView(source, R.id.fragment_detail_sleep_empty_states_cta_button, "field 'ctaButton' and method 'performCta'");
    target.ctaButton = Utils.castView(view, R.id.fragment_detail_sleep_empty_states_cta_button, "field 'ctaButton'", Button.class);
    ctaView = view;
    ViewInstrumentation.setOnClickListener(view, new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.performCta();
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.fragment_detail_sleep_empty_states_title, "field 'title'", TextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.fragment_detail_sleep_empty_states_description, "field 'description'", TextView.class);
    target.emptyStatesIcon = Utils.findRequiredViewAsType(source, R.id.fragment_detail_sleep_empty_states_icon, "field 'emptyStatesIcon'", ImageView.class);
    target.estimatedSleepTime = Utils.findRequiredViewAsType(source, R.id.fragment_detail_sleep_empty_states_estimated_sleep_time, "field 'estimatedSleepTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailSleepEmptyStatesFragment target = this.target;
    // A second unbind throws, because the target is dropped on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ctaButton = null;
    target.title = null;
    target.description = null;
    target.emptyStatesIcon = null;
    target.estimatedSleepTime = null;

    // Removes the click listener so the view no longer calls into the fragment after unbinding.
    ViewInstrumentation.setOnClickListener(ctaView, null);
    ctaView = null;
  }
}
