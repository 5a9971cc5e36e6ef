/*
 * Looks up the timezone screen's toolbar, sample list and floating action button in the given root
 * view and stores them in the activity's fields. unbind, allowed once, nulls them again.
 */
package com.dradatro.android.me.modules.xdev;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pushwoosh.R;

public class TimezonesActivity_ViewBinding implements Unbinder {
    private TimezonesActivity target;

    @UiThread
    public TimezonesActivity_ViewBinding(TimezonesActivity target, View source) {
        this.target = target;

        // Each lookup throws IllegalStateException naming the field if the id is missing or the
        // view has another type.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.list = Utils.findRequiredViewAsType(source, com.dradatro.android.me.lite.R.id.activity_timezones_list, "field 'list'", RecyclerView.class);
        target.fab = Utils.findRequiredViewAsType(source, com.dradatro.android.me.lite.R.id.activity_timezones_fab, "field 'fab'", FloatingActionButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TimezonesActivity target = this.target;
        // A second unbind throws because the first one nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.list = null;
        target.fab = null;
    }
}
