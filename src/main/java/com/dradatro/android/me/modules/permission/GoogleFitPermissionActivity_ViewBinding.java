/*
 * Connects GoogleFitPermissionActivity's fields and click handler to views in its layout. The
 * constructor writes the views straight into the activity's package-visible fields and keeps the
 * request button so unbind can detach its listener.
 */
package com.dradatro.android.me.modules.permission;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradatro.android.me.lite.R;

public class GoogleFitPermissionActivity_ViewBinding implements Unbinder {
    private GoogleFitPermissionActivity target;

    @UiThread
    public GoogleFitPermissionActivity_ViewBinding(GoogleFitPermissionActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails when the id is absent, and the quoted description names the field
        // or method in that error.
        view = Utils.findRequiredView(source, R.id.activity_google_fit_permission_use_device_sensor, "field 'useDeviceSensor'");
        target.useDeviceSensor = view;
        target.googleFitDeclinedHint = Utils.findRequiredViewAsType(source, R.id.google_fit_permission_declined_info, "field 'googleFitDeclinedHint'", TextView.class);
        target.googleFitHint = Utils.findRequiredViewAsType(source, R.id.google_fit_permission_info, "field 'googleFitHint'", TextView.class);
        // Only this button gets a listener here; the device-sensor view's listener is set by the
        // activity itself in onCreate.
        view = Utils.findRequiredView(source, R.id.activity_google_fit_permission_request_permission, "method 'openPermissionRequest'");
        requestPermissionView = view;
        // DebouncingOnClickListener drops rapid repeat taps, so a double tap launches the
        // permission request only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.openPermissionRequest();
            }
        });
    }

    /**
     * Clears the target first, so a second call throws instead of silently running twice. It then
     * nulls the activity's view fields and removes the listener, so the views no longer reference
     * the handler.
     */
    @Override
    @CallSuper
    public void unbind() {
        GoogleFitPermissionActivity activity = target;
        if(activity == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        activity.useDeviceSensor = null;
        activity.googleFitDeclinedHint = null;
        activity.googleFitHint = null;

        requestPermissionView.setOnClickListener(null);
        requestPermissionView = null;
    }

    private View requestPermissionView;
}
