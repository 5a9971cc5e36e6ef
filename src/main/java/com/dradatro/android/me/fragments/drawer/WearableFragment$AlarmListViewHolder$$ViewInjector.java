/*
 * Binds the six view fields of WearableFragment.AlarmListViewHolder from an alarm list item: the
 * root view, icon, time, days, toggle and smart indicator. reset clears all six.
 */
package com.dradatro.android.me.fragments.drawer;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dradatro.android.me.lite.R;

public class WearableFragment$AlarmListViewHolder$$ViewInjector {
  /**
   * Each lookup throws IllegalStateException naming the field when its id is missing. The first
   * missing view stops binding, so the fields after it keep their old values.
   */
  public static void inject(ButterKnife.Finder finder, final com.dradatro.android.me.fragments.drawer.WearableFragment.AlarmListViewHolder target, Object source) {
    View view;
    view = finder.findById(source, R.id.list_item_alarm_root_view);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131887096' for field 'rootView' was not found. If this view is optional add '@Optional' annotation.");
    }
    // rootView is taken as a plain View without a cast; the fields after it are cast to ImageView,
    // TextView or SwitchCompat, and a different widget class throws ClassCastException.
    target.rootView = view;
    view = finder.findById(source, R.id.list_item_alarm_icon);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131887097' for field 'icon' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.icon = (ImageView) view;
    view = finder.findById(source, R.id.list_item_alarm_time);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131887099' for field 'time' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.time = (TextView) view;
    view = finder.findById(source, R.id.list_item_alarm_days);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131887101' for field 'days' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.days = (TextView) view;
    view = finder.findById(source, R.id.list_item_alarm_switch);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131887098' for field 'toggle' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The field toggle binds the view with id list_item_alarm_switch, which must be a
    // SwitchCompat.
    target.toggle = (SwitchCompat) view;
    view = finder.findById(source, R.id.list_item_alarm_smartIndicator);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131887100' for field 'smartIndicator' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.smartIndicator = (TextView) view;
  }

  /**
   * Nulls the same six fields that inject sets, so the holder keeps no view references afterwards.
   */
  public static void reset(com.dradatro.android.me.fragments.drawer.WearableFragment.AlarmListViewHolder target) {
    target.rootView = null;
    target.icon = null;
    target.time = null;
    target.days = null;
    target.toggle = null;
    target.smartIndicator = null;
  }
}
