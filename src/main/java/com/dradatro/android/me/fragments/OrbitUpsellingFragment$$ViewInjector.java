/*
 * Binds OrbitUpsellingFragment's description text and its two buttons to the fragment's fields,
 * and clears them again. inject finds each id through the ButterKnife Finder, casts the result and
 * assigns it; as soon as one id is missing, it throws an IllegalStateException naming the field.
 * reset sets all three fields to null.
 */
package com.dradatro.android.me.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dradatro.android.me.lite.R;

public class OrbitUpsellingFragment$$ViewInjector {
  /**
   * All three views are required, so a layout without any of these ids fails binding. Fields bound
   * before the missing one keep their values.
   */
  public static void inject(ButterKnife.Finder finder, final OrbitUpsellingFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.orbit_upselling_description_two);
    if (view == null) {
      throw new IllegalStateException("Required view with id '"
          + "2131493317"
          + "' for field 'btleDescription' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.btleDescription = (TextView) view;

    view = finder.findById(source, R.id.orbit_upselling_order_orbit_button);
    if (view == null) {
      throw new IllegalStateException("Required view with id '"
          + "2131493318"
          + "' for field 'orderOrbitButton' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.orderOrbitButton = (Button) view;

    view = finder.findById(source, R.id.orbit_upselling_orbit_connect_button);
    if (view == null) {
      throw new IllegalStateException("Required view with id '"
          + "2131493319"
          + "' for field 'connectOrbitButton' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.connectOrbitButton = (Button) view;
  }

  public static void reset(OrbitUpsellingFragment target) {
    target.btleDescription = null;
    target.orderOrbitButton = null;
    target.connectOrbitButton = null;
  }
}
