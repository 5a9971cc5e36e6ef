/*
 * Wires the four time-frame labels of a TimeFrameButtonView to TextViews found under a source
 * view, and clears them again on unbind. The target reference shows whether the bindings are still
 * live.
 */
package com.dradatro.android.me.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradatro.android.me.lite.R;

public class TimeFrameButtonView_ViewBinding implements Unbinder {
    private TimeFrameButtonView target;

    @UiThread
    public TimeFrameButtonView_ViewBinding(TimeFrameButtonView target, View source) {
        this.target = target;

        // Each lookup throws an exception naming the quoted field if the id is absent under source
        // or is not a TextView, so a layout lacking any of these ids breaks construction.
        target.timeFrameDay = Utils.findRequiredViewAsType(source, R.id.fragment_detail_root_timeframe_day, "field 'timeFrameDay'", TextView.class);
        target.timeFrameWeek = Utils.findRequiredViewAsType(source, R.id.fragment_detail_root_timeframe_week, "field 'timeFrameWeek'", TextView.class);
        target.timeFrameMonth = Utils.findRequiredViewAsType(source, R.id.fragment_detail_root_timeframe_month, "field 'timeFrameMonth'", TextView.class);
        target.timeFrameYear = Utils.findRequiredViewAsType(source, R.id.fragment_detail_root_timeframe_year, "field 'timeFrameYear'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TimeFrameButtonView target = this.target;
        // A null target means unbind already ran, so a second call throws instead of passing
        // silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.timeFrameDay = null;
        target.timeFrameWeek = null;
        target.timeFrameMonth = null;
        target.timeFrameYear = null;
    }
}
