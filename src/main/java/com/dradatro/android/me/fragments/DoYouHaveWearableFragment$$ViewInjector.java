/*
 * Binds the two choice buttons of DoYouHaveWearableFragment, hasNoWearable and connectToWearable.
 * Each is looked up through the finder, and a missing one throws IllegalStateException naming the
 * id and field. reset nulls both. Only fields are assigned here; the fragment attaches its own
 * click listener in onViewCreated.
 */
package com.dradatro.android.me.fragments;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.dradatro.android.me.lite.R;

public class DoYouHaveWearableFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final DoYouHaveWearableFragment target, Object source) {
        View view;
        view = finder.findById(source, R.id.fragment_wearable_welcome_has_no_wearable);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" + R.id.fragment_wearable_welcome_has_no_wearable + "' for field 'hasNoWearable' was not found. If this view is optional add '@Optional' annotation.");
        }

        target.hasNoWearable = (Button) view;
        view = finder.findById(source, R.id.fragment_wearable_welcome_connect_wearable);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" + R.id.fragment_wearable_welcome_connect_wearable + "' for field 'connectToWearable' was not found. If this view is optional add '@Optional' annotation.");
        }

        target.connectToWearable = (Button) view;
    }

    /**
     * After reset, onClick's comparisons against these fields can no longer match a clicked view.
     */
    public static void reset(DoYouHaveWearableFragment target) {
        target.hasNoWearable = null;
        target.connectToWearable = null;
    }
}
