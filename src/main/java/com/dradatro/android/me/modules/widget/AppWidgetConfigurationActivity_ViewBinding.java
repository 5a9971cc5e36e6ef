/*
 * Wires five buttons of AppWidgetConfigurationActivity to its addStepWidget,
 * addActiveMinutesWidget, addCaloriesWidget, addDistanceWidget and addSleepWidget methods, and
 * later detaches them. The constructor looks up each required view inside the given source view,
 * keeps a reference to it, and attaches a debouncing click listener that passes the clicked view
 * to the matching method on the activity. unbind clears the activity reference, removes each
 * listener and drops each stored view. The activity field also serves as the bound flag, so unbind
 * works once and a second call throws IllegalStateException.
 */
package com.dradatro.android.me.modules.widget;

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
public class AppWidgetConfigurationActivity_ViewBinding implements Unbinder {
    /**
     * Activity that receives the forwarded clicks; it is set from construction until unbind, and a
     * null value here marks the bindings as already cleared.
     */
    private AppWidgetConfigurationActivity target;
    /**
     * Each stored view is kept only so unbind can remove the listener from the same view the
     * constructor attached it to.
     */
    private View viewSteps;
    private View viewActiveMinutes;
    private View viewCalories;
    private View viewDistance;
    private View viewSleep;

    /**
     * Runs the same three steps for each of the five ids in turn: find the required view, store
     * it, attach a listener. Utils.findRequiredView reports the quoted method description when the
     * id is absent from source, so a layout without one of these ids fails here rather than on a
     * later click.
     */
    @UiThread
    public AppWidgetConfigurationActivity_ViewBinding(AppWidgetConfigurationActivity target, View source) {
        this.target = target;
        View view = Utils.findRequiredView(source, R.id.activity_app_widget_configuration_steps, "method 'addStepWidget'");
        this.viewSteps = view;
        // The debouncing base class suppresses repeated clicks in quick succession, so a fast
        // double tap does not add the same widget twice.
        DebouncingOnClickListener debouncingOnClickListener = new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // This is the constructor parameter captured by the listener, not the field, so
                // clearing the field in unbind does not stop the listener; unbind removes the
                // listener for that reason.
                AppWidgetConfigurationActivity appWidgetConfigurationActivity = target;
                appWidgetConfigurationActivity.addStepWidget(clickedView);
            }
        };
        if (view instanceof View) {
            // The listener is registered through ViewInstrumentation instead of being set on the
            // view directly.
            ViewInstrumentation.setOnClickListener((View) view, debouncingOnClickListener);
        } else {
            view.setOnClickListener(debouncingOnClickListener);
        }
        // Same pattern as the steps button, forwarding to addActiveMinutesWidget.
        View view2 = Utils.findRequiredView(source, R.id.activity_app_widget_configuration_active_minutes, "method 'addActiveMinutesWidget'");
        this.viewActiveMinutes = view2;
        DebouncingOnClickListener debouncingOnClickListener2 = new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                AppWidgetConfigurationActivity appWidgetConfigurationActivity = target;
                appWidgetConfigurationActivity.addActiveMinutesWidget(clickedView);
            }
        };
        if (view2 instanceof View) {
            ViewInstrumentation.setOnClickListener((View) view2, debouncingOnClickListener2);
        } else {
            view2.setOnClickListener(debouncingOnClickListener2);
        }
        // Same pattern, forwarding to addCaloriesWidget.
        View view3 = Utils.findRequiredView(source, R.id.activity_app_widget_configuration_calories, "method 'addCaloriesWidget'");
        this.viewCalories = view3;
        DebouncingOnClickListener debouncingOnClickListener3 = new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                AppWidgetConfigurationActivity appWidgetConfigurationActivity = target;
                appWidgetConfigurationActivity.addCaloriesWidget(clickedView);
            }
        };
        if (view3 instanceof View) {
            ViewInstrumentation.setOnClickListener((View) view3, debouncingOnClickListener3);
        } else {
            view3.setOnClickListener(debouncingOnClickListener3);
        }
        // Same pattern, forwarding to addDistanceWidget.
        View view4 = Utils.findRequiredView(source, R.id.activity_app_widget_configuration_distance, "method 'addDistanceWidget'");
        this.viewDistance = view4;
        DebouncingOnClickListener debouncingOnClickListener4 = new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                AppWidgetConfigurationActivity appWidgetConfigurationActivity = target;
                appWidgetConfigurationActivity.addDistanceWidget(clickedView);
            }
        };
        if (view4 instanceof View) {
            ViewInstrumentation.setOnClickListener((View) view4, debouncingOnClickListener4);
        } else {
            view4.setOnClickListener(debouncingOnClickListener4);
        }
        // Same pattern, forwarding to addSleepWidget.
        View view5 = Utils.findRequiredView(source, R.id.activity_app_widget_configuration_sleep, "method 'addSleepWidget'");
        this.viewSleep = view5;
        DebouncingOnClickListener debouncingOnClickListener5 = new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                AppWidgetConfigurationActivity appWidgetConfigurationActivity = target;
                appWidgetConfigurationActivity.addSleepWidget(clickedView);
            }
        };
        if (view5 instanceof View) {
            ViewInstrumentation.setOnClickListener((View) view5, debouncingOnClickListener5);
        } else {
            view5.setOnClickListener(debouncingOnClickListener5);
        }
    }

    @Override
    @CallSuper
    public void unbind() {
        if (this.target != null) {
            // Clearing the target first means a later call falls through to the exception below.
            this.target = null;
            View view = this.viewSteps;
            if (view instanceof View) {
                ViewInstrumentation.setOnClickListener((View) view, null);
            } else {
                view.setOnClickListener(null);
            }
            this.viewSteps = null;
            View view2 = this.viewActiveMinutes;
            if (view2 instanceof View) {
                ViewInstrumentation.setOnClickListener((View) view2, null);
            } else {
                view2.setOnClickListener(null);
            }
            this.viewActiveMinutes = null;
            View view3 = this.viewCalories;
            if (view3 instanceof View) {
                ViewInstrumentation.setOnClickListener((View) view3, null);
            } else {
                view3.setOnClickListener(null);
            }
            this.viewCalories = null;
            View view4 = this.viewDistance;
            if (view4 instanceof View) {
                ViewInstrumentation.setOnClickListener((View) view4, null);
            } else {
                view4.setOnClickListener(null);
            }
            this.viewDistance = null;
            View view5 = this.viewSleep;
            if (view5 instanceof View) {
                ViewInstrumentation.setOnClickListener((View) view5, null);
            } else {
                view5.setOnClickListener(null);
            }
            this.viewSleep = null;
            return;
        }
        // Reached only when unbind is called again after a completed unbind.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
