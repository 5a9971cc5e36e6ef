/*
 * ButterKnife view injector for the widget configuration screen that attaches click handlers to
 * five views found under source. Each view is looked up in turn and must exist; a missing one
 * throws IllegalStateException naming the id and the target method. Each listener forwards the
 * clicked view to the matching add…Widget method on the captured target. No fields are bound, so
 * reset has nothing to clear.
 */
package com.dradatro.android.me.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.dradatro.android.me.lite.R;

public class AppWidgetConfigurationActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final AppWidgetConfigurationActivity target, Object source) {
        View view;
        // Lookups run in a fixed order. If a view is missing, the views before it already have
        // listeners, and the views after it are left unbound.
        view = finder.findById(source, R.id.activity_app_widget_configuration_steps);
        if(view == null) {
            // The message text includes a fixed number rather than reading the R.id field.
            throw new IllegalStateException(("Required view with id \'" + 2131886263 + "\' for method \'addStepWidget\' was not found. If this view is optional add \'@Optional\' annotation."));
        }

        // The anonymous listener keeps a reference to target for as long as the view holds the
        // listener.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View clicked) {
                target.addStepWidget(clicked);
            }
        });
        // Same require-then-bind pattern for the active-minutes entry.
        view = finder.findById(source, R.id.activity_app_widget_configuration_active_minutes);
        if(view == null) {
            throw new IllegalStateException(("Required view with id \'" + 2131886264 + "\' for method \'addActiveMinutesWidget\' was not found. If this view is optional add \'@Optional\' annotation."));
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View clicked) {
                target.addActiveMinutesWidget(clicked);
            }
        });
        // Same pattern for the calories entry.
        view = finder.findById(source, R.id.activity_app_widget_configuration_calories);
        if(view == null) {
            throw new IllegalStateException(("Required view with id \'" + 2131886265 + "\' for method \'addCaloriesWidget\' was not found. If this view is optional add \'@Optional\' annotation."));
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View clicked) {
                target.addCaloriesWidget(clicked);
            }
        });
        // Same pattern for the distance entry.
        view = finder.findById(source, R.id.activity_app_widget_configuration_distance);
        if(view == null) {
            throw new IllegalStateException(("Required view with id \'" + 2131886266 + "\' for method \'addDistanceWidget\' was not found. If this view is optional add \'@Optional\' annotation."));
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View clicked) {
                target.addDistanceWidget(clicked);
            }
        });
        // Last entry in the order; it is only reached if all four views before it were found.
        view = finder.findById(source, R.id.activity_app_widget_configuration_sleep);
        if(view == null) {
            throw new IllegalStateException(("Required view with id \'" + 2131886267 + "\' for method \'addSleepWidget\' was not found. If this view is optional add \'@Optional\' annotation."));
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View clicked) {
                target.addSleepWidget(clicked);
            }
        });
    }

    /**
     * Empty because inject stores no views on target; the listeners stay on the views.
     */
    public static void reset(AppWidgetConfigurationActivity target) {
    }
}
