/*
 * Finds the toolbar by an id from com.google.android.gms.R, assigns it to the target, and throws
 * IllegalStateException if no such view exists. reset clears the field.
 */
package com.dradatro.android.me.activities;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.google.android.gms.R;

public class StepTrackingSourcesActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, StepTrackingSourcesActivity target, Object source) {
    View view;
    view = finder.findById(source, R.id.toolbar);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131886347' for field 'toolbar' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.toolbar = (Toolbar) view;
  }

  /**
   * Clears the toolbar reference so the activity no longer holds the view after it is destroyed.
   */
  public static void reset(StepTrackingSourcesActivity target) {
    target.toolbar = null;
  }
}
