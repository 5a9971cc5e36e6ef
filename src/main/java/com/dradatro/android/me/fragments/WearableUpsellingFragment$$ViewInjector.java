/*
 * Binds WearableUpsellingFragment's description text and its shop and connect buttons from the
 * layout, and reset sets all three fields back to null.
 */
package com.dradatro.android.me.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dradatro.android.me.lite.R;

public class WearableUpsellingFragment$$ViewInjector {
  /**
   * Each id must be present. The first one missing throws IllegalStateException and leaves the
   * rest unbound, and a view of another type fails its cast.
   */
  public static void inject(ButterKnife.Finder finder, final com.dradatro.android.me.fragments.WearableUpsellingFragment target, Object source) {
    View view = null;
    view = finder.findById(source, R.id.fragment_wearable_upselling_description_two);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131887013' for field 'btleDescription' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.btleDescription = (TextView) view;
    view = finder.findById(source, R.id.fragment_wearable_upselling_shop_button);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131887014' for field 'shopNowButton' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.shopNowButton = (Button) view;
    view = finder.findById(source, R.id.fragment_wearable_upselling_connect_button);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131887015' for field 'connectWearableButton' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.connectWearableButton = (Button) view;
  }

  /**
   * Run once the views are released, so the fragment does not keep them alive.
   */
  public static void reset(com.dradatro.android.me.fragments.WearableUpsellingFragment target) {
    target.btleDescription = null;
    target.shopNowButton = null;
    target.connectWearableButton = null;
  }
}
