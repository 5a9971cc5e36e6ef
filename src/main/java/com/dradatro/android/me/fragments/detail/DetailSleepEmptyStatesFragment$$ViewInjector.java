/*
 * Binds the fragment's five required views and wires its button click. For each id it looks the
 * view up through the finder on the source, casts it and stores it in the matching target field.
 * The button's click is routed to performCta. A missing id stops binding with an
 * IllegalStateException, so fields later in the sequence stay unassigned. reset nulls the same
 * five fields so the fragment no longer holds references to the views.
 */
package com.dradatro.android.me.fragments.detail;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dradatro.android.me.lite.R;

public class DetailSleepEmptyStatesFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.dradatro.android.me.fragments.detail.DetailSleepEmptyStatesFragment target, Object source) {
        View view;
        view = finder.findById(source, R.id.fragment_detail_sleep_empty_states_cta_button);
        // A null lookup fails immediately instead of leaving a null field that would only surface
        // later as a NullPointerException in the fragment.
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131886633' for field 'ctaButton' and method 'performCta' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.ctaButton = (Button) view;

        // The listener goes on the same view just stored as ctaButton; it ignores the clicked view
        // argument and calls performCta on the captured final target every time.
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(
                            View p0
                    ) {
                        target.performCta();
                    }
                });
        view = finder.findById(source, R.id.fragment_detail_sleep_empty_states_title);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131886630' for field 'title' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.title = (TextView) view;
        view = finder.findById(source, R.id.fragment_detail_sleep_empty_states_description);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131886631' for field 'description' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.description = (TextView) view;
        view = finder.findById(source, R.id.fragment_detail_sleep_empty_states_icon);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131886629' for field 'emptyStatesIcon' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.emptyStatesIcon = (ImageView) view;
        view = finder.findById(source, R.id.fragment_detail_sleep_empty_states_estimated_sleep_time);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131886632' for field 'estimatedSleepTime' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.estimatedSleepTime = (TextView) view;
    }

    /**
     * Only the field references are cleared; the click listener set in inject stays attached to
     * the button view itself.
     */
    public static void reset(com.dradatro.android.me.fragments.detail.DetailSleepEmptyStatesFragment target) {
        target.ctaButton = null;
        target.title = null;
        target.description = null;
        target.emptyStatesIcon = null;
        target.estimatedSleepTime = null;
    }
}
