/*
 * Binds RateUsDialog's two TextView fields from a view hierarchy and later clears them. The
 * constructor stores the target and resolves each id. unbind drops the target before nulling both
 * fields, so each binding can be cleared only once.
 */
package com.dradatro.android.me.modules.upselling;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradatro.android.me.lite.R;

public class RateUsDialog_ViewBinding implements Unbinder {
    private RateUsDialog target;

    @UiThread
    public RateUsDialog_ViewBinding(RateUsDialog rateUsDialog, View source) {
        this.target = rateUsDialog;

        rateUsDialog.rateUsTitle = Utils.findRequiredViewAsType(source, R.id.dialog_rate_us_text1, "field 'rateUsTitle'", TextView.class);
        rateUsDialog.rateUsText = Utils.findRequiredViewAsType(source, R.id.dialog_rate_us_text2, "field 'rateUsText'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RateUsDialog rateUsDialog = this.target;
        // A repeated unbind finds target already null and throws rather than clearing a second
        // time.
        if (rateUsDialog == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;

        rateUsDialog.rateUsTitle = null;
        rateUsDialog.rateUsText = null;
    }
}
