/*
 * Generated ButterKnife binding for ActivePlanSettingsFragment: the constructor looks up five text
 * views and the stop button in the inflated layout, writes the text views into the fragment's
 * fields, and routes stop-button clicks to onStopClicked. unbind undoes this by clearing those
 * fields and the click listener, so it must follow the constructor and may run only once.
 */
package com.dradatro.android.me.modules.settings.plan.view;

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

@Instrumented
public class ActivePlanSettingsFragment_ViewBinding implements Unbinder {
    private ActivePlanSettingsFragment target;

    private View stopView;

    @UiThread
    public ActivePlanSettingsFragment_ViewBinding(final ActivePlanSettingsFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing from the layout or the view is not a
        // TextView, and the quoted text names the field in that error.
        target.titleTextView = Utils.findRequiredViewAsType(source, R.id.fragment_active_plan_title, "field 'titleTextView'", TextView.class);
        target.descriptionTextView = Utils.findRequiredViewAsType(source, R.id.fragment_active_plan_description, "field 'descriptionTextView'", TextView.class);
        target.startDateTextView = Utils.findRequiredViewAsType(source, R.id.fragment_active_plan_start_date_and_duration, "field 'startDateTextView'", TextView.class);
        target.avgStepsTextView = Utils.findRequiredViewAsType(source, R.id.fragment_active_plan_average_steps, "field 'avgStepsTextView'", TextView.class);
        target.activeMinsTextView = Utils.findRequiredViewAsType(source, R.id.fragment_active_plan_average_active_mins, "field 'activeMinsTextView'", TextView.class);
        View view = Utils.findRequiredView(source, R.id.fragment_active_plan_stop_button, "method 'onStopClicked'");
        // Kept so unbind can detach the listener later, because the fragment has no field for this
        // button.
        stopView = view;
        // New Relic instrumentation routes View click listeners through ViewInstrumentation
        if (!(view instanceof View)) {
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View clickedView) {
                    target.onStopClicked();
                }
            });
        }
        else {
            // The debouncing listener collapses quick repeated taps into a single onStopClicked
            // call.
            ViewInstrumentation.setOnClickListener((View)view, new DebouncingOnClickListener() {
                @Override
                public void doClick(View clickedView) {
                    target.onStopClicked();
                }
            });
        }
    }

    @Override
    @CallSuper
    public void unbind() {
        ActivePlanSettingsFragment fragment = target;
        if (fragment == null) {
            // A second unbind call ends here, because the first call already set target to null.
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;

        fragment.titleTextView = null;
        fragment.descriptionTextView = null;
        fragment.startDateTextView = null;
        fragment.avgStepsTextView = null;
        fragment.activeMinsTextView = null;

        // Removing the listener releases the anonymous listener from the button, and with it the
        // fragment that listener captured.
        if(!(stopView instanceof View)) {
            stopView.setOnClickListener(null);
        }
        else
            ViewInstrumentation.setOnClickListener((View)stopView, (View.OnClickListener) null);
        stopView = null;
    }
}
