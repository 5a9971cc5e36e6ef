/*
 * Generated ButterKnife binding for NoActivePlanSettingsFragment: the constructor finds the
 * show-plan button in the inflated layout and routes its clicks to onShowPlanClick, and unbind
 * detaches that listener and drops the fragment. Unlike the active-plan binding, it writes no view
 * fields into the fragment, so the button is the only view it tracks.
 */
package com.dradatro.android.me.modules.settings.plan.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.ViewInstrumentation;
import com.dradatro.android.me.lite.R;

@Instrumented
public class NoActivePlanSettingsFragment_ViewBinding implements Unbinder {
    private NoActivePlanSettingsFragment target;

    private View showPlanView;

    @UiThread
    public NoActivePlanSettingsFragment_ViewBinding(final NoActivePlanSettingsFragment target, View source) {
        this.target = target;

        // Throws if the layout has no show-plan button, and the quoted text names the handler
        // method in that error.
        View view = Utils.findRequiredView(source, R.id.fragment_no_active_plan_show_plan, "method 'onShowPlanClick'");
        showPlanView = view;
        // New Relic instrumentation routes View click listeners through ViewInstrumentation
        if (!(view instanceof View)) {
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View clickedView) {
                    target.onShowPlanClick();
                }
            });
        }
        else {
        ViewInstrumentation.setOnClickListener((View)view, new DebouncingOnClickListener() {
                @Override
                public void doClick(View clickedView) {
                    target.onShowPlanClick();
                }
            });
        }
    }

    @Override
    @CallSuper
    public void unbind() {
        // Calling unbind twice throws, because the first call sets target to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;

        // Clearing the listener releases the fragment reference that the anonymous listener
        // captured.
        if(!(showPlanView instanceof View)) {
            showPlanView.setOnClickListener(null);
        }
        else
            ViewInstrumentation.setOnClickListener((View)showPlanView, (View.OnClickListener) null);
        showPlanView = null;
    }
}
