/*
 * Fills the five bound fields of a WearableCardView (spinner, name, connection state, battery text
 * and image) from views found by id under source, and nulls them on unbind. The target field
 * records whether the bindings are still live.
 */
package com.dradatro.android.me.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradatro.android.me.lite.R;

public class WearableCardView_ViewBinding implements Unbinder {
    private WearableCardView target;

    @UiThread
    public WearableCardView_ViewBinding(WearableCardView target, View source) {
        this.target = target;

        // A missing id or a view of the wrong type throws an exception naming the quoted field, so
        // the card's layout must contain all five.
        target.deviceSpinner = Utils.findRequiredViewAsType(source, R.id.view_wearable_card_device_spinner, "field 'deviceSpinner'", Spinner.class);
        target.deviceName = Utils.findRequiredViewAsType(source, R.id.view_wearable_card_device_name, "field 'deviceName'", TextView.class);
        target.state = Utils.findRequiredViewAsType(source, R.id.view_wearable_card_connection_state, "field 'state'", TextView.class);
        target.battery = Utils.findRequiredViewAsType(source, R.id.view_wearable_card_battery, "field 'battery'", TextView.class);
        target.image = Utils.findRequiredViewAsType(source, R.id.view_wearable_card_image, "field 'image'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WearableCardView target = this.target;
        // A second unbind throws, since the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.deviceSpinner = null;
        target.deviceName = null;
        target.state = null;
        target.battery = null;
        target.image = null;
    }
}
