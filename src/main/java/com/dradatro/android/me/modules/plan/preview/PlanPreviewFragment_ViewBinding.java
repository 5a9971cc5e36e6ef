/*
 * Connects PlanPreviewFragment's list and toolbar fields to views in an inflated hierarchy and
 * clears them on unbind. Each view is looked up by id and type through ButterKnife, which fails
 * with a message naming the field if the view is absent. unbind nulls both fields and the target.
 */
package com.dradatro.android.me.modules.plan.preview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradatro.android.me.lite.R;

public class PlanPreviewFragment_ViewBinding implements Unbinder {
    private PlanPreviewFragment target;
    
    @UiThread
    public PlanPreviewFragment_ViewBinding(PlanPreviewFragment fragment, View view) {
        this.target = fragment;
        fragment.listPlanPreview = Utils.findRequiredViewAsType(view, R.id.list_plan_preview, "field 'listPlanPreview'", RecyclerView.class);
        // The toolbar id is taken from a different R class than the list id.
        fragment.toolbar = Utils.findRequiredViewAsType(view, com.pushwoosh.R.id.toolbar, "field 'toolbar'", Toolbar.class);
    }
    
    @Override
    @CallSuper
    public void unbind() {
        PlanPreviewFragment fragment = this.target;
        // A null target means unbind already ran; a second call throws instead of clearing twice.
        if (fragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            fragment.listPlanPreview = null;
            fragment.toolbar = null;
        }
    }
}
