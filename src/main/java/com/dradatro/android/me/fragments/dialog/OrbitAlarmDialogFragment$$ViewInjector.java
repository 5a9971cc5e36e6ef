/*
 * Binds the alarm dialog's time picker, repeat check box and day-button row to the fragment.
 * inject looks up each id in order and throws IllegalStateException naming the field when one is
 * missing; reset nulls all three.
 */
package com.dradatro.android.me.fragments.dialog;

import android.view.View;

import butterknife.ButterKnife;

import com.dradatro.android.me.lite.R;

public class OrbitAlarmDialogFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dradatro.android.me.fragments.dialog.OrbitAlarmDialogFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.fragment_dialog_orbit_alarm_time_picker);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + 2131493202
          + "' for field 'timePicker' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The field is the simonvt numberpicker TimePicker, not android.widget.TimePicker, so the
    // layout must use that class under this id.
    target.timePicker = (net.simonvt.numberpicker.TimePicker) view;
    view = finder.findById(source, R.id.fragment_dialog_orbit_alarm_repeat);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + 2131493203
          + "' for field 'repeatCheckBox' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.repeatCheckBox = (android.widget.CheckBox) view;
    view = finder.findById(source, R.id.fragment_dialog_orbit_alarm_days);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + 2131493204
          + "' for field 'days' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.days = (android.widget.LinearLayout) view;
  }

  /**
   * OrbitAlarmDialogFragment reaches this through ButterKnife.reset in its onDestroy.
   */
  public static void reset(com.dradatro.android.me.fragments.dialog.OrbitAlarmDialogFragment target) {
    target.timePicker = null;
    target.repeatCheckBox = null;
    target.days = null;
  }
}
