/*
 * Binds the time, days and toggle views of one alarm row to an `AlarmListViewHolder`, throwing
 * `IllegalStateException` at the first view that is not found, and clears them again in `reset`.
 */
package com.dradatro.android.me.fragments.drawer;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dradatro.android.me.lite.R;

public class OrbitFragment$AlarmListViewHolder$$ViewInjector {
  /**
   * `ButterKnife.inject` in the holder's constructor reaches this, with the inflated row as the
   * source. A row layout that lacks one of these ids fails at inflation time rather than later.
   */
  public static void inject(ButterKnife.Finder finder, final com.dradatro.android.me.fragments.drawer.OrbitFragment.AlarmListViewHolder target, Object source) {
    View view;
    view = finder.findById(source, R.id.list_item_alarm_time);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131493430' for field 'time' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.time = (TextView) view;
    view = finder.findById(source, R.id.list_item_alarm_days);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131493431' for field 'days' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.days = (TextView) view;
    view = finder.findById(source, R.id.list_item_alarm_switch);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131493432' for field 'toggle' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.toggle = (SwitchCompat) view;
  }

  /**
   * Nulls the three fields that `inject` assigns.
   */
  public static void reset(com.dradatro.android.me.fragments.drawer.OrbitFragment.AlarmListViewHolder target) {
    target.time = null;
    target.days = null;
    target.toggle = null;
  }
}
