/*
 * Wires the battery-drain notice row's acknowledge button to the holder's dismissNotice, and
 * removes that wiring on unbind. The button view is kept in a field because unbind must reach it
 * again to clear its click listener; the holder itself has no bound fields. Both construction and
 * unbind run on the UI thread, and unbind may run only once.
 */
package com.dradatro.android.me.modules.wearable.notification;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.ViewInstrumentation;
import com.dradatro.android.me.lite.R;

@Instrumented
public class WearableNotificationPreferenceAdapter$PrefScreenBatteryDrainNoticeViewHolder_ViewBinding implements Unbinder {
    private WearableNotificationPreferenceAdapter.PrefScreenBatteryDrainNoticeViewHolder target;
    /**
     * Held only so that unbind can detach the listener; it is set to null afterwards.
     */
    private View dismissNoticeView;

    @UiThread
    public WearableNotificationPreferenceAdapter$PrefScreenBatteryDrainNoticeViewHolder_ViewBinding(final WearableNotificationPreferenceAdapter.PrefScreenBatteryDrainNoticeViewHolder prefScreenBatteryDrainNoticeViewHolder, View view) {
        this.target = prefScreenBatteryDrainNoticeViewHolder;
        View findRequiredView = Utils.findRequiredView(view, R.id.list_item_wearable_notifications_notice_got_it_button, "method 'dismissNotice'");
        this.dismissNoticeView = findRequiredView;
        // The debouncing listener drops clicks that arrive in quick succession, so one tap runs
        // dismissNotice once instead of removing several list entries.
        DebouncingOnClickListener clickListener = new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                prefScreenBatteryDrainNoticeViewHolder.dismissNotice();
            }
        };
        if (findRequiredView instanceof View) {
            ViewInstrumentation.setOnClickListener(findRequiredView, clickListener);
        } else {
            findRequiredView.setOnClickListener(clickListener);
        }
    }

    @Override
    @CallSuper
    public void unbind() {
        if (this.target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        // Passing null detaches the listener, so the button no longer points back to the holder
        // after unbinding.
        if (this.dismissNoticeView instanceof View) {
            ViewInstrumentation.setOnClickListener(this.dismissNoticeView, null);
        } else {
            this.dismissNoticeView.setOnClickListener(null);
        }
        this.dismissNoticeView = null;
    }
}
