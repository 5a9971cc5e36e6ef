/*
 * Binds the developer sync-duration dialog's five views into its fields. inject looks each one up
 * in source through the finder and casts it to the field's type, and reset sets them all back to
 * null. No listeners are attached here. A view that is not found throws IllegalStateException at
 * once, leaving fields bound before it in place.
 */
package com.dradatro.android.me.fragments.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dradatro.android.me.lite.R;

public class DeveloperInitialSyncDurationDialog$$ViewInjector {
  /**
   * The lookup order decides which missing view is reported, because checking stops at the first
   * absent one.
   */
  public static void inject(ButterKnife.Finder finder, DeveloperInitialSyncDurationDialog target, Object source) {
    View view;
    view = finder.findById(source, R.id.fragment_dialog_enable_initial_sync_dev_duration);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131886648' for field 'enableDevSetting' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.enableDevSetting = (CheckBox) view;
    view = finder.findById(source, R.id.fragment_dialog_initial_sync_current_duration);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131886649' for field 'currentValue' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.currentValue = (TextView) view;
    view = finder.findById(source, R.id.fragment_dialog_edit_text);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131886650' for field 'newValue' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.newValue = (EditText) view;
    view = finder.findById(source, R.id.fragment_dialog_set_button);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131886651' for field 'setButton' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.setButton = (Button) view;
    view = finder.findById(source, R.id.fragment_dialog_cancel_button);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131886652' for field 'cancelButton' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.cancelButton = (Button) view;
  }

  /**
   * Nulls the same five fields that inject assigns.
   */
  public static void reset(DeveloperInitialSyncDurationDialog target) {
    target.enableDevSetting = null;
    target.currentValue = null;
    target.newValue = null;
    target.setButton = null;
    target.cancelButton = null;
  }
}
