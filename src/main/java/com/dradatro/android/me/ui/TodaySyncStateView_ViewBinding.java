/*
 * Assigns the title switcher and indefinite-icon fields of a TodaySyncStateView from views found
 * by id under source, and nulls both on unbind. The lookup throws if either id is missing or has
 * the wrong view type.
 */
package com.dradatro.android.me.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextSwitcher;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradatro.android.me.lite.R;

public class TodaySyncStateView_ViewBinding implements Unbinder {
    private TodaySyncStateView target;

    @UiThread
    public TodaySyncStateView_ViewBinding(TodaySyncStateView target, View source) {
        this.target = target;

        target.title = Utils.findRequiredViewAsType(source, R.id.view_today_sync_state_title, "field 'title'", TextSwitcher.class);
        target.iconIndefinite = Utils.findRequiredViewAsType(source, R.id.view_today_sync_state_icon_indefinite, "field 'iconIndefinite'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TodaySyncStateView target = this.target;
        // Unbinding twice throws, because the first call clears target before clearing the fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;
        target.iconIndefinite = null;
    }
}
