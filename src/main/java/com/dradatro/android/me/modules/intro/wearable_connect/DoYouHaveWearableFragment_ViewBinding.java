/*
 * Injects the two buttons of DoYouHaveWearableFragment from its inflated layout and releases them
 * again. The constructor looks each view up by id and throws at once if it is missing or not a
 * Button. unbind is meant to be called once after the view is gone; a second call throws.
 */
package com.dradatro.android.me.modules.intro.wearable_connect;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradatro.android.me.lite.R;

public class DoYouHaveWearableFragment_ViewBinding implements Unbinder {
    private DoYouHaveWearableFragment target;

    @UiThread
    public DoYouHaveWearableFragment_ViewBinding(DoYouHaveWearableFragment target, View source) {
        this.target = target;
        target.hasNoWearable = (Button) Utils.findRequiredViewAsType(source, R.id.fragment_wearable_welcome_has_no_wearable, "field 'hasNoWearable'", Button.class);
        target.connectToWearable = (Button) Utils.findRequiredViewAsType(source, R.id.fragment_wearable_welcome_connect_wearable, "field 'connectToWearable'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DoYouHaveWearableFragment doYouHaveWearableFragment = this.target;
        if (doYouHaveWearableFragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing the target before the fields is what makes a repeated unbind hit the check
        // above.
        this.target = null;
        doYouHaveWearableFragment.hasNoWearable = null;
        doYouHaveWearableFragment.connectToWearable = null;
    }
}
