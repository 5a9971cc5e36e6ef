/*
 * Copies the firmware-available dialog's battery icon, text, error text and battery container from
 * a source view into the fragment's fields. unbind nulls them again and may be called once.
 */
package com.dradatro.android.me.modules.firmware_update;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradatro.android.me.lite.R;

public class FirmwareAvailableDialogFragment_ViewBinding implements Unbinder {
    private FirmwareAvailableDialogFragment target;

    @UiThread
    public FirmwareAvailableDialogFragment_ViewBinding(FirmwareAvailableDialogFragment target, View source) {
        this.target = target;
        // Butter Knife fails here if a view id is missing or has the wrong type. The quoted string
        // names the field in that message.
        target.batteryView = Utils.findRequiredViewAsType(source, R.id.fragment_dialog_firmware_available_battery, "field 'batteryView'", ImageView.class);
        target.textTextView = Utils.findRequiredViewAsType(source, R.id.fragment_dialog_firmware_available_text, "field 'textTextView'", TextView.class);
        target.batteryError = Utils.findRequiredViewAsType(source, R.id.fragment_dialog_firmware_available_error, "field 'batteryError'", TextView.class);
        // The container is only shown or hidden, so it is looked up as a plain View with no type
        // check.
        target.batteryContainer = Utils.findRequiredView(source, R.id.fragment_dialog_firmware_available_battery_container, "field 'batteryContainer'");
    }

    @Override
    @CallSuper
    public void unbind() {
        FirmwareAvailableDialogFragment target = this.target;
        // A null target means the bindings were already cleared, and a repeat call throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.batteryView = null;
        target.textTextView = null;
        target.batteryError = null;
        target.batteryContainer = null;
    }
}
