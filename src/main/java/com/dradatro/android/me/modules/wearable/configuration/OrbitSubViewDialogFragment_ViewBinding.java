/*
 * Connects OrbitSubViewDialogFragment's four CheckBox fields to their views and later releases
 * them. The constructor finds each view by id under the given root and assigns it with its type
 * checked. unbind nulls those fields and drops the fragment reference, and a second unbind throws.
 */
package com.dradatro.android.me.modules.wearable.configuration;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradatro.android.me.lite.R;

public class OrbitSubViewDialogFragment_ViewBinding implements Unbinder {
    private OrbitSubViewDialogFragment target;

    @UiThread
    public OrbitSubViewDialogFragment_ViewBinding(OrbitSubViewDialogFragment target, View source) {
        this.target = target;


        // findRequiredViewAsType fails if the id is missing or the view is not a CheckBox, naming
        // the field in its message.
        target.steps = Utils.findRequiredViewAsType(source, R.id.fragment_dialog_orbit_subview_steps, "field 'steps'", CheckBox.class);


        target.distance = Utils.findRequiredViewAsType(source, R.id.fragment_dialog_orbit_subview_distance, "field 'distance'", CheckBox.class);


        target.calories = Utils.findRequiredViewAsType(source, R.id.fragment_dialog_orbit_subview_calories, "field 'calories'", CheckBox.class);


        target.activeMinutes = Utils.findRequiredViewAsType(source, R.id.fragment_dialog_orbit_subview_active_minutes, "field 'activeMinutes'", CheckBox.class);

    }

    @Override
    @CallSuper
    public void unbind() {
        OrbitSubViewDialogFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;


        target.steps = null;


        target.distance = null;


        target.calories = null;


        target.activeMinutes = null;

    }
}
