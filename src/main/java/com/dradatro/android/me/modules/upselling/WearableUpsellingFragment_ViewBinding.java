/*
 * Binds WearableUpsellingFragment's description TextView and connect Button from the fragment's
 * root view, filling the @BindView fields that onViewCreated then reads. unbind drops the stored
 * target first and then nulls both fields.
 */
package com.dradatro.android.me.modules.upselling;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradatro.android.me.lite.R;

public class WearableUpsellingFragment_ViewBinding implements Unbinder {
    private WearableUpsellingFragment target;

    @UiThread
    public WearableUpsellingFragment_ViewBinding(WearableUpsellingFragment wearableUpsellingFragment, View source) {
        this.target = wearableUpsellingFragment;

        // findRequiredViewAsType throws IllegalStateException when the id is missing or the view
        // is not of the given class, naming the field from the quoted string. A mismatched layout
        // therefore fails at bind time.
        wearableUpsellingFragment.btleDescription = Utils.findRequiredViewAsType(source, R.id.fragment_wearable_upselling_description_two, "field 'btleDescription'", TextView.class);
        wearableUpsellingFragment.connectWearableButton = Utils.findRequiredViewAsType(source, R.id.fragment_wearable_upselling_connect_button, "field 'connectWearableButton'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WearableUpsellingFragment wearableUpsellingFragment = this.target;
        if (wearableUpsellingFragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;

        wearableUpsellingFragment.btleDescription = null;
        wearableUpsellingFragment.connectWearableButton = null;
    }
}
