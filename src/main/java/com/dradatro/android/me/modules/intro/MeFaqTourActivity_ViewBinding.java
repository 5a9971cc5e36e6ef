/*
 * Attaches the activity's toolbar, pager and indicator fields to views found under a given root
 * view, and clears them again on unbind. The constructor throws if any of these views is missing
 * or has the wrong type. Each binding may be unbound only once.
 */
package com.dradatro.android.me.modules.intro;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pushwoosh.R;

import app.core.TourIndicator;
import app.core.TourViewPager;

public class MeFaqTourActivity_ViewBinding implements Unbinder {
  private MeFaqTourActivity target;

  @UiThread
  public MeFaqTourActivity_ViewBinding(MeFaqTourActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.pager = Utils.findRequiredViewAsType(source, com.dradatro.android.me.lite.R.id.pager_faq_tour, "field 'pager'", TourViewPager.class);
    target.indicator = Utils.findRequiredViewAsType(source, com.dradatro.android.me.lite.R.id.indicator_faq_tour, "field 'indicator'", TourIndicator.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MeFaqTourActivity target = this.target;
    // A second unbind throws, since the target reference has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.pager = null;
    target.indicator = null;
  }
}
