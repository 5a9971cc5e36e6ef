/*
 * Binds the more-info button of DetailSleepNoWearableFragment when the view is created and clears
 * it in unbind. A missing id or non-Button view fails during construction.
 */
package com.dradatro.android.me.modules.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradatro.android.me.lite.R;

public class DetailSleepNoWearableFragment_ViewBinding implements Unbinder {
    private DetailSleepNoWearableFragment target;

    @UiThread
    public DetailSleepNoWearableFragment_ViewBinding(DetailSleepNoWearableFragment target, View source) {
        this.target = target;

        target.moreInfoButton = Utils.findRequiredViewAsType(source, R.id.fragment_detail_sleep_no_wearable_more_info, "field 'moreInfoButton'", Button.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        DetailSleepNoWearableFragment target = this.target;
        // Calling unbind twice throws, since target is nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.moreInfoButton = null;
    }
}
