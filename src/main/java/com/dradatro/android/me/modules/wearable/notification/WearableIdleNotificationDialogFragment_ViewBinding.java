/*
 * Binds the idle-notification dialog fragment's period label, summary label and inactive-time seek
 * bar to views in its layout, and clears the same three fields again on unbind. The constructor
 * needs the fragment's view to exist already. Unbind may run only once per binding, since a second
 * call finds the target already null and throws.
 */
package com.dradatro.android.me.modules.wearable.notification;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradatro.android.me.lite.R;

public class WearableIdleNotificationDialogFragment_ViewBinding implements Unbinder {
    private WearableIdleNotificationDialogFragment target;

    @UiThread
    public WearableIdleNotificationDialogFragment_ViewBinding(WearableIdleNotificationDialogFragment wearableIdleNotificationDialogFragment, View view) {
        this.target = wearableIdleNotificationDialogFragment;
        // Each lookup throws if the id is missing or the view there is not of the requested class;
        // the quoted string names the field in that error.
        wearableIdleNotificationDialogFragment.period = Utils.findRequiredViewAsType(view, R.id.fragment_dialog_wearable_idle_notification_period, "field 'period'", TextView.class);
        wearableIdleNotificationDialogFragment.summary = Utils.findRequiredViewAsType(view, R.id.fragment_dialog_wearable_idle_notification_summary, "field 'summary'", TextView.class);
        wearableIdleNotificationDialogFragment.seekBarInactiveTime = Utils.findRequiredViewAsType(view, R.id.fragment_dialog_wearable_idle_notification_seekbar_inactive_time, "field 'seekBarInactiveTime'", SeekBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WearableIdleNotificationDialogFragment wearableIdleNotificationDialogFragment = this.target;
        if (wearableIdleNotificationDialogFragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Setting target to null here is what makes a repeated unbind reach the exception above.
        this.target = null;
        wearableIdleNotificationDialogFragment.period = null;
        wearableIdleNotificationDialogFragment.summary = null;
        wearableIdleNotificationDialogFragment.seekBarInactiveTime = null;
    }
}
