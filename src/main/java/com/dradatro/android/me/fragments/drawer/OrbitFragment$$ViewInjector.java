/*
 * Binds the view fields of OrbitFragment to views found in a layout source, and clears them again.
 * `inject` asks the ButterKnife `Finder` for each id in turn, casts the view to the field's
 * declared type and assigns it. It throws `IllegalStateException` at the first id that is not
 * found. `reset` sets every one of those fields back to null, so the fields are only usable
 * between an `inject` and the next `reset`.
 */
package com.dradatro.android.me.fragments.drawer;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dradatro.android.me.lite.R;
import com.dradatro.android.me.ui.OrbitStatusCardView;

public class OrbitFragment$$ViewInjector {
  /**
   * Lookups run in a fixed order and stop at the first missing view, so fields bound before it
   * stay assigned and later ones keep their old values. A view whose class does not match the
   * field type fails at its cast with `ClassCastException`, not with the missing-view message.
   */
  public static void inject(ButterKnife.Finder finder, final com.dradatro.android.me.fragments.drawer.OrbitFragment target, Object source) {
    // One local is reused for every lookup, and each result is checked and assigned before the
    // next `findById` overwrites it.
    View view;
    view = finder.findById(source, R.id.fragment_orbit_status);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131493285' for field 'statusCard' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The status card must really be an `OrbitStatusCardView`, because the fragment calls
    // `setDisplayTitle` on it.
    target.statusCard = (OrbitStatusCardView) view;
    view = finder.findById(source, R.id.fragment_orbit_settings);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131493286' for field 'settings' was not found. If this view is optional add '@Optional' annotation.");
    }
    // Settings is kept as a plain `View`; the fragment walks its subtree to enable or disable
    // every row inside it.
    target.settings = view;
    view = finder.findById(source, R.id.fragment_orbit_alarm_list);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131493287' for field 'alarmList' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The alarm list is cast to `LinearLayout` because the fragment removes and inserts child rows
    // by index.
    target.alarmList = (LinearLayout) view;
    view = finder.findById(source, R.id.fragment_orbit_add_alarm);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131493288' for field 'addAlarm' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.addAlarm = view;
    view = finder.findById(source, R.id.fragment_orbit_idle_notification);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131493289' for field 'idleNotification' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.idleNotification = view;
    view = finder.findById(source, R.id.fragment_orbit_idle_notification_summary);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131493291' for field 'idleNotificationSummary' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.idleNotificationSummary = (TextView) view;
    view = finder.findById(source, R.id.fragment_orbit_idle_notification_period);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131493290' for field 'idleNotificationPeriod' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.idleNotificationPeriod = (TextView) view;
    view = finder.findById(source, R.id.fragment_orbit_idle_notification_switch);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131493292' for field 'idleNotificationSwitch' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The idle notification switch must be a `SwitchCompat`, since the fragment attaches a
    // checked-change listener and calls `setChecked` on it.
    target.idleNotificationSwitch = (SwitchCompat) view;
    view = finder.findById(source, R.id.fragment_orbit_fw_update);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131493294' for field 'firmwareUpdate' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.firmwareUpdate = view;
    view = finder.findById(source, R.id.fragment_orbit_id);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131493297' for field 'orbitId' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.orbitId = view;
    view = finder.findById(source, R.id.fragment_orbit_fw_update_title);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131493295' for field 'firmwareUpdateTitle' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.firmwareUpdateTitle = (TextView) view;
    view = finder.findById(source, R.id.fragment_orbit_fw_update_summary);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131493296' for field 'firmwareUpdateSummary' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.firmwareUpdateSummary = (TextView) view;
    view = finder.findById(source, R.id.fragment_orbit_disconnect);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131493299' for field 'unpairDevice' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.unpairDevice = view;
    view = finder.findById(source, R.id.fragment_orbit_hardware_id);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131493298' for field 'orbitHardwareId' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The hardware id is cast to `TextView` because the fragment writes the device's hardware id
    // text into it.
    target.orbitHardwareId = (TextView) view;
  }

  /**
   * Nulls every field that `inject` assigns, dropping the fragment's references to these views.
   * Any access to them after this throws `NullPointerException` until the next `inject`.
   */
  public static void reset(com.dradatro.android.me.fragments.drawer.OrbitFragment target) {
    target.statusCard = null;
    target.settings = null;
    target.alarmList = null;
    target.addAlarm = null;
    target.idleNotification = null;
    target.idleNotificationSummary = null;
    target.idleNotificationPeriod = null;
    target.idleNotificationSwitch = null;
    target.firmwareUpdate = null;
    target.orbitId = null;
    target.firmwareUpdateTitle = null;
    target.firmwareUpdateSummary = null;
    target.unpairDevice = null;
    target.orbitHardwareId = null;
  }
}
