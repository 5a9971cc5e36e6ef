/*
 * Binds OrbitConnectingImageView's indicator field to the view with id orbit_connecting_indicator,
 * looked up in source through the ButterKnife finder, and throws IllegalStateException when that
 * view is absent; reset sets the field back to null.
 */
package com.dradatro.android.me.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.dradatro.android.me.lite.R;

public class OrbitConnectingImageView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dradatro.android.me.ui.OrbitConnectingImageView target, Object source) {
    View view;
    view = (View) finder.findById(source, R.id.orbit_connecting_indicator);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131493602' for field 'indicator' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.indicator = (OrbitConnectingIndicator) view;
  }

  public static void reset(com.dradatro.android.me.ui.OrbitConnectingImageView target) {
    target.indicator = null;
  }
}
