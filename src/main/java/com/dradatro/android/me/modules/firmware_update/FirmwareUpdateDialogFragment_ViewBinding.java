/*
 * Copies the firmware update dialog's progress bar, text, title, button and button container from
 * a source view into the fragment's fields. unbind nulls all five and works once.
 */
package com.dradatro.android.me.modules.firmware_update;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradatro.android.me.lite.R;

import app.core.ProgressBarView;
import app.core.SpanSafeTextView;

public class FirmwareUpdateDialogFragment_ViewBinding implements Unbinder {
    private FirmwareUpdateDialogFragment target;

    @UiThread
    public FirmwareUpdateDialogFragment_ViewBinding(FirmwareUpdateDialogFragment target, View source) {
        this.target = target;
        // Butter Knife's findRequiredViewAsType fails when the id is missing or the view type
        // differs. The quoted field name appears in that message.
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.fragment_dialog_firmware_update_progress, "field 'progressBar'", ProgressBarView.class);
        target.textTextView = Utils.findRequiredViewAsType(source, R.id.fragment_dialog_firmware_update_text, "field 'textTextView'", SpanSafeTextView.class);
        target.titleTextView = Utils.findRequiredViewAsType(source, R.id.fragment_dialog_firmware_update_title, "field 'titleTextView'", TextView.class);
        target.button = Utils.findRequiredViewAsType(source, R.id.fragment_dialog_firmware_update_button, "field 'button'", Button.class);
        // The container is only shown, so it is bound as a plain View with no type check.
        target.buttonContainer = Utils.findRequiredView(source, R.id.fragment_dialog_firmware_update_buttons, "field 'buttonContainer'");
    }

    @Override
    @CallSuper
    public void unbind() {
        FirmwareUpdateDialogFragment target = this.target;
        // A second unbind finds a null target and throws instead of clearing again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.progressBar = null;
        target.textTextView = null;
        target.titleTextView = null;
        target.button = null;
        target.buttonContainer = null;
    }
}
