/*
 * Connects PlanActiveFragment's list and toolbar fields to views in an inflated hierarchy and
 * clears them again. The constructor looks up each view by id and type through ButterKnife, which
 * fails with a message naming the field if a view is absent. unbind nulls both fields and the
 * stored target.
 */
package com.dradatro.android.me.modules.plan.active.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradatro.android.me.lite.R;

public class PlanActiveFragment_ViewBinding implements Unbinder {
    private PlanActiveFragment target;
    
    @UiThread
    public PlanActiveFragment_ViewBinding(PlanActiveFragment fragment, View view) {
        this.target = fragment;
        fragment.recyclerView = Utils.findRequiredViewAsType(view, R.id.fragment_plan_active_recyclerview, "field 'recyclerView'", RecyclerView.class);
        // The toolbar id comes from a different R class than the list id.
        fragment.bar = Utils.findRequiredViewAsType(view, com.pushwoosh.R.id.toolbar, "field 'bar'", Toolbar.class);
    }
    
    @Override
    @CallSuper
    public void unbind() {
        PlanActiveFragment fragment = this.target;
        // A null target means unbind already ran, so a second call throws instead of clearing
        // again.
        if (fragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            fragment.recyclerView = null;
            fragment.bar = null;
        }
    }
}
