/*
 * Connects DetailSleepFragment's annotated fields to views in its inflated layout and routes
 * clicks on the session-details view to openSleepBetterApp through a debouncing listener. Every
 * lookup is required, so a missing id or wrong view type fails during construction. unbind
 * reverses the work by clearing the fields and the click listener, and may be called only once.
 */
package com.dradatro.android.me.modules.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.ViewInstrumentation;
import com.dradatro.android.me.lite.R;
import com.dradatro.android.me.ui.FullSleepTraceView;

import app.core.SleepGraphView;
import app.core.SunriseSunsetView;
import app.core.TimeLegendView;

@Instrumented
public class DetailSleepFragment_ViewBinding implements Unbinder {
    private DetailSleepFragment target;

    /**
     * Kept so that unbind can remove the click listener after the target's fields are cleared.
     */
    private View moreSessionDetailsView;

    @UiThread
    public DetailSleepFragment_ViewBinding(final DetailSleepFragment target, View source) {
        this.target = target;

        View view;
        target.sleepTraceView = Utils.findRequiredViewAsType(source, R.id.fragment_detail_sleep_sleep_trace_view, "field 'sleepTraceView'", FullSleepTraceView.class);
        target.sleepSessionsView = Utils.findRequiredViewAsType(source, R.id.fragment_detail_sleep_sleep_intervals_view, "field 'sleepSessionsView'", SleepGraphView.class);
        target.legendView = Utils.findRequiredViewAsType(source, R.id.fragment_detail_sleep_time_legend, "field 'legendView'", TimeLegendView.class);
        // One view serves as both the moreSessionDetails field and the click source.
        view = Utils.findRequiredView(source, R.id.fragment_detail_sleep_more_session_details, "field 'moreSessionDetails' and method 'openSleepBetterApp'");
        target.moreSessionDetails = Utils.castView(view, R.id.fragment_detail_sleep_more_session_details, "field 'moreSessionDetails'", TextView.class);
        moreSessionDetailsView = view;
        // DebouncingOnClickListener ignores repeat clicks that arrive in quick succession, so a
        // double tap opens the session details only once.
        DebouncingOnClickListener listener = new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.openSleepBetterApp();
            }
        };
        // Any non-null view takes the ViewInstrumentation branch, which registers the listener.
        if (!(view instanceof View)) {
            view.setOnClickListener(listener);
        } else {
            ViewInstrumentation.setOnClickListener(view, listener);
        }
        target.sunriseSunsetView = Utils.findRequiredViewAsType(source, R.id.fragment_detail_sleep_sunrise_sunset_view, "field 'sunriseSunsetView'", SunriseSunsetView.class);
        target.sleepEfficiency = Utils.findRequiredViewAsType(source, R.id.fragment_detail_sleep_efficiency, "field 'sleepEfficiency'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        DetailSleepFragment target = this.target;
        // A second call throws, because target is nulled on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.sleepTraceView = null;
        target.sleepSessionsView = null;
        target.legendView = null;
        target.moreSessionDetails = null;
        target.sunriseSunsetView = null;
        target.sleepEfficiency = null;

        // Detaches the click listener the same way it was attached.
        View view = moreSessionDetailsView;
        if (!(view instanceof View)) {
            view.setOnClickListener(null);
        } else {
            ViewInstrumentation.setOnClickListener(view, null);
        }
        moreSessionDetailsView = null;
    }
}
