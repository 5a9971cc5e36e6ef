/*
 * Connects ActiveMinutesCompactView's yearStatisticsContainer field to the layout's
 * year_statistics_container view and clears that field again on unbind. unbind drops its target
 * reference first, so a second call throws.
 */
package com.dradatro.android.me.modules.progress.activeminutes;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradatro.android.me.lite.R;

import app.core.MonthlyStatisticsView;

public class ActiveMinutesCompactView_ViewBinding implements Unbinder {
    private ActiveMinutesCompactView target;

    @UiThread
    public ActiveMinutesCompactView_ViewBinding(ActiveMinutesCompactView target, View source) {
        this.target = target;

        // The lookup is required and typed, so a missing id or a view of another type fails here.
        target.yearStatisticsContainer = Utils.findRequiredViewAsType(source, R.id.year_statistics_container, "field 'yearStatisticsContainer'", MonthlyStatisticsView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ActiveMinutesCompactView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.yearStatisticsContainer = null;
    }
}
