/*
 * Binds WearableNotificationsFragment's container, switch, switch label and recycler view from its
 * layout, throwing IllegalStateException at the first missing id. reset nulls all four fields.
 */
package com.dradatro.android.me.fragments;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dradatro.android.me.lite.R;

public class WearableNotificationsFragment$$ViewInjector {
  /**
   * Lookups run one after another through a single reused local. A failure leaves the earlier
   * fields set and the later ones untouched.
   */
  public static void inject(ButterKnife.Finder finder, final com.dradatro.android.me.fragments.WearableNotificationsFragment target, Object source) {
    View view = null;
    view = finder.findById(source, R.id.fragment_wearable_notifications);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131886963' for field 'wearableNotifications' was not found. If this view is optional add '@Optional' annotation.");
    }
    // This one is assigned without a cast, so its field accepts any View. The others are cast and
    // fail with ClassCastException if the layout uses another widget type.
    target.wearableNotifications = view;
    view = finder.findById(source, R.id.fragment_wearable_notifications_switch);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131887006' for field 'wearableNotificationsSwitch' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.wearableNotificationsSwitch = (SwitchCompat) view;
    view = finder.findById(source, R.id.fragment_wearable_notifications_switch_text);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131887005' for field 'wearableNotificationsSwitchText' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.wearableNotificationsSwitchText = (TextView) view;
    view = finder.findById(source, R.id.fragment_wearable_notifications_recycler_view);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131887007' for field 'recyclerView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.recyclerView = (RecyclerView) view;
  }

  /**
   * Clears the same four fields inject sets, so the fragment keeps no view references once its
   * view is gone.
   */
  public static void reset(com.dradatro.android.me.fragments.WearableNotificationsFragment target) {
    target.wearableNotifications = null;
    target.wearableNotificationsSwitch = null;
    target.wearableNotificationsSwitchText = null;
    target.recyclerView = null;
  }
}
