/*
 * Binds the five view fields of a NoOrbitFragment to views found by resource id in a source
 * object, and clears them again. inject must run before the fragment uses those fields, and reset
 * nulls all of them so the fragment stops holding views. Every lookup reuses one local variable,
 * which is checked for null before the cast to the field's widget type.
 */
package com.dradatro.android.me.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dradatro.android.me.lite.R;

public class NoOrbitFragment$$ViewInjector {
  /**
   * Each view is looked up through the finder and stored on target in sequence. A missing view
   * stops the binding with an IllegalStateException, so fields bound before the failure stay set
   * and later ones keep their previous values.
   */
  public static void inject(ButterKnife.Finder finder, final com.dradatro.android.me.fragments.NoOrbitFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.no_orbit_header);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131493279' for field 'noOrbitHeader' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.noOrbitHeader = (TextView) view;
    view = finder.findById(source, R.id.no_orbit_description);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131493281' for field 'noOrbitDescription' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.noOrbitDescription = (TextView) view;
    // The view under the order_orbit_button id goes into the learnMoreButton field, so the id and
    // field names differ here.
    view = finder.findById(source, R.id.order_orbit_button);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131493283' for field 'learnMoreButton' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.learnMoreButton = (Button) view;
    view = finder.findById(source, R.id.orbit_got_it_button);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131493284' for field 'gotItButton' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.gotItButton = (Button) view;
    view = finder.findById(source, R.id.no_orbit_icon);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131493280' for field 'noOrbitIcon' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.noOrbitIcon = (ImageView) view;
  }

  /**
   * After this, all five view fields are null until inject runs again.
   */
  public static void reset(com.dradatro.android.me.fragments.NoOrbitFragment target) {
    target.noOrbitHeader = null;
    target.noOrbitDescription = null;
    target.learnMoreButton = null;
    target.gotItButton = null;
    target.noOrbitIcon = null;
  }
}
