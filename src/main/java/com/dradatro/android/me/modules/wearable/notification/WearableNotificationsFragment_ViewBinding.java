/*
 * Binds the notifications fragment's container view, on/off switch, switch text and recycler list
 * to fields in the fragment, and nulls the same four fields on unbind. The container is looked up
 * without a type check, while the other three must be a SwitchCompat, a TextView and a
 * RecyclerView. The binding holds the fragment until unbind, which may be called only once.
 */
package com.dradatro.android.me.modules.wearable.notification;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradatro.android.me.lite.R;

public class WearableNotificationsFragment_ViewBinding implements Unbinder {
    private WearableNotificationsFragment target;

    @UiThread
    public WearableNotificationsFragment_ViewBinding(WearableNotificationsFragment wearableNotificationsFragment, View view) {
        this.target = wearableNotificationsFragment;
        // Untyped lookup: any view with this id is accepted, but a missing id still throws.
        wearableNotificationsFragment.wearableNotifications = Utils.findRequiredView(view, R.id.fragment_wearable_notifications, "field 'wearableNotifications'");
        wearableNotificationsFragment.wearableNotificationsSwitch = Utils.findRequiredViewAsType(view, R.id.fragment_wearable_notifications_switch, "field 'wearableNotificationsSwitch'", SwitchCompat.class);
        wearableNotificationsFragment.wearableNotificationsSwitchText = Utils.findRequiredViewAsType(view, R.id.fragment_wearable_notifications_switch_text, "field 'wearableNotificationsSwitchText'", TextView.class);
        wearableNotificationsFragment.recyclerView = Utils.findRequiredViewAsType(view, R.id.fragment_wearable_notifications_recycler_view, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WearableNotificationsFragment wearableNotificationsFragment = this.target;
        if (wearableNotificationsFragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target makes a second unbind throw instead of nulling the fields again.
        this.target = null;
        wearableNotificationsFragment.wearableNotifications = null;
        wearableNotificationsFragment.wearableNotificationsSwitch = null;
        wearableNotificationsFragment.wearableNotificationsSwitchText = null;
        wearableNotificationsFragment.recyclerView = null;
    }
}
