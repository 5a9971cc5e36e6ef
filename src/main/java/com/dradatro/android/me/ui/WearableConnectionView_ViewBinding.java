/*
 * Assigns the eight bound fields of a WearableConnectionView from views found by id under source,
 * and nulls them on unbind. A null target marks the bindings as cleared.
 */
package com.dradatro.android.me.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradatro.android.me.lite.R;

import app.core.DotIndicatorView;

public class WearableConnectionView_ViewBinding implements Unbinder {
    private WearableConnectionView target;

    @UiThread
    public WearableConnectionView_ViewBinding(WearableConnectionView target, View source) {
        this.target = target;

        target.stateIcon = Utils.findRequiredViewAsType(source, R.id.view_wearable_connection_connection_state_icon, "field 'stateIcon'", ImageView.class);
        // The two lines, the app icon and the done container are bound as plain Views with no type
        // check. The other four are checked against ImageView or DotIndicatorView and throw on a
        // mismatch. Any missing id throws an exception naming the quoted field.
        target.lineLeft = Utils.findRequiredView(source, R.id.view_wearable_connection_connect_line_left, "field 'lineLeft'");
        target.appIcon = Utils.findRequiredView(source, R.id.view_wearable_connection_app_icon, "field 'appIcon'");
        target.lineRight = Utils.findRequiredView(source, R.id.view_wearable_connection_connect_line_right, "field 'lineRight'");
        target.doneContainer = Utils.findRequiredView(source, R.id.view_wearable_connection_connect_done, "field 'doneContainer'");
        target.connectProgress = Utils.findRequiredViewAsType(source, R.id.view_wearable_connection_connect_progress, "field 'connectProgress'", DotIndicatorView.class);
        target.wearableImage = Utils.findRequiredViewAsType(source, R.id.view_wearable_connection_wearable_icon, "field 'wearableImage'", ImageView.class);
        target.wearableNotFoundImage = Utils.findRequiredViewAsType(source, R.id.view_wearable_connection_wearable_not_found, "field 'wearableNotFoundImage'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WearableConnectionView target = this.target;
        // Unbinding twice throws, since the first call nulls target before clearing the fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears every field the constructor set, so the view no longer holds its child views
        // through these fields.
        target.stateIcon = null;
        target.lineLeft = null;
        target.appIcon = null;
        target.lineRight = null;
        target.doneContainer = null;
        target.connectProgress = null;
        target.wearableImage = null;
        target.wearableNotFoundImage = null;
    }
}
