/*
 * Links the five fields of DeveloperInitialSyncDurationDialog to views under the given root view,
 * and clears them again. The constructor looks up each field by id and expected type; unbind sets
 * all of them back to null and throws if it is called a second time.
 */
package com.dradatro.android.me.modules.xdev;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradatro.android.me.lite.R;

public class DeveloperInitialSyncDurationDialog_ViewBinding implements Unbinder {
  private DeveloperInitialSyncDurationDialog target;

  @UiThread
  public DeveloperInitialSyncDurationDialog_ViewBinding(DeveloperInitialSyncDurationDialog target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or the view has a different type, and the quoted
    // text names the field in the error. A layout change that removes or retypes one of these
    // views therefore fails when binding, not when the field is first used.
    target.enableDevSetting = Utils.findRequiredViewAsType(source, R.id.fragment_dialog_enable_initial_sync_dev_duration, "field 'enableDevSetting'", CheckBox.class);
    target.currentValue = Utils.findRequiredViewAsType(source, R.id.fragment_dialog_initial_sync_current_duration, "field 'currentValue'", TextView.class);
    target.newValue = Utils.findRequiredViewAsType(source, R.id.fragment_dialog_edit_text, "field 'newValue'", EditText.class);
    target.setButton = Utils.findRequiredViewAsType(source, R.id.fragment_dialog_set_button, "field 'setButton'", Button.class);
    target.cancelButton = Utils.findRequiredViewAsType(source, R.id.fragment_dialog_cancel_button, "field 'cancelButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeveloperInitialSyncDurationDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before nulling the fields makes any repeat unbind hit the check above.
    this.target = null;

    target.enableDevSetting = null;
    target.currentValue = null;
    target.newValue = null;
    target.setButton = null;
    target.cancelButton = null;
  }
}
