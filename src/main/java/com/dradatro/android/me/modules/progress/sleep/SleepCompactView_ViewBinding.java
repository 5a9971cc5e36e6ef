/*
 * Connects SleepCompactView's annotated fields to child views of a source view and routes clicks
 * on the sleep container to onContainerClicked. The constructor does every lookup at once and
 * unbind reverses them. containerView is kept separately so the click listener can still be
 * removed after the target's fields are cleared.
 */
package com.dradatro.android.me.modules.progress.sleep;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.ViewInstrumentation;
import com.dradatro.android.me.lite.R;

@Instrumented
public class SleepCompactView_ViewBinding implements Unbinder {
    private SleepCompactView target;

    private View containerView;

    @UiThread
    public SleepCompactView_ViewBinding(final SleepCompactView target, View source) {
        this.target = target;

        View view;
        // The description string names the field and method that depend on this view.
        view = Utils.findRequiredView(source, R.id.view_compact_sleep_container, "field 'container' and method 'onContainerClicked'");
        target.container = view;
        containerView = view;
        // ButterKnife's debouncing listener ignores rapid repeat clicks and forwards the rest to
        // onContainerClicked.
        DebouncingOnClickListener containerClickListener = new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onContainerClicked();
            }
        };
        if (!(view instanceof View)) {
            view.setOnClickListener(containerClickListener);
        } else {
            // The listener is attached through ViewInstrumentation rather than directly on the
            // view.
            ViewInstrumentation.setOnClickListener(view, containerClickListener);
        }
        // These lookups also cast to the expected widget type, so an id bound to a different class
        // fails here rather than later.
        target.date = Utils.findRequiredViewAsType(source, R.id.view_compact_sleep_date, "field 'date'", TextView.class);
        target.duration = Utils.findRequiredViewAsType(source, R.id.view_compact_sleep_duration, "field 'duration'", TextView.class);
        target.percentDeepSleep = Utils.findRequiredViewAsType(source, R.id.view_compact_sleep_efficiency, "field 'percentDeepSleep'", TextView.class);
        target.timeSpan = Utils.findRequiredViewAsType(source, R.id.view_compact_sleep_timespan, "field 'timeSpan'", TextView.class);
        target.typeIcon = Utils.findRequiredViewAsType(source, R.id.view_compact_sleep_type_icon, "field 'typeIcon'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SleepCompactView target = this.target;
        // A second unbind throws, because the first call nulls target before clearing any field.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.container = null;
        target.date = null;
        target.duration = null;
        target.percentDeepSleep = null;
        target.timeSpan = null;
        target.typeIcon = null;

        // The listener is detached through the saved containerView, since target.container was
        // already set to null above.
        View view = containerView;
        if (!(view instanceof View)) {
            view.setOnClickListener(null);
        } else {
            ViewInstrumentation.setOnClickListener(view, null);
        }
        containerView = null;
    }
}
