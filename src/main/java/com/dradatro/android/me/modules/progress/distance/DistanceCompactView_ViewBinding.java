/*
 * Wires DistanceCompactView's two TextView fields to their layout ids in the constructor and
 * clears them again in unbind.
 */
package com.dradatro.android.me.modules.progress.distance;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradatro.android.me.lite.R;

public class DistanceCompactView_ViewBinding implements Unbinder {
    private DistanceCompactView target;

    @UiThread
    public DistanceCompactView_ViewBinding(DistanceCompactView target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or is not a TextView, so a layout change fails
        // at bind time rather than at the first setText.
        target.yearView = Utils.findRequiredViewAsType(source, R.id.view_compact_distance_value_year, "field 'yearView'", TextView.class);
        target.monthView = Utils.findRequiredViewAsType(source, R.id.view_compact_distance_value_month, "field 'monthView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DistanceCompactView target = this.target;
        // A second unbind throws, since the first one nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.yearView = null;
        target.monthView = null;
    }
}
