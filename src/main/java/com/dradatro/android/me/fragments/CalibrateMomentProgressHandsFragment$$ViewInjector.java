/*
 * Wires the two calibration buttons of CalibrateMomentProgressHandsFragment to its handler
 * methods. inject finds each button through the finder, and throws IllegalStateException naming
 * the id and method if one is absent. It then sets a click listener on each button that calls
 * onButtonOnePressed or onButtonTwoPressed on the target. reset does nothing, because no view
 * fields are kept on the target.
 */
package com.dradatro.android.me.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.dradatro.android.me.lite.R;

public class CalibrateMomentProgressHandsFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final CalibrateMomentProgressHandsFragment target, Object source) {
        View view;
        view = finder.findById(source, R.id.fragment_calibrate_moment_progress_hands_button_1);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" + R.id.fragment_calibrate_moment_progress_hands_button_1 + "' for method 'onButtonOnePressed' was not found. If this view is optional add '@Optional' annotation.");
        }

        // The listener captures the final target and ignores the clicked view, so every click on
        // button 1 reaches onButtonOnePressed.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View p0) {
                target.onButtonOnePressed();
            }

        });
        view = finder.findById(source, R.id.fragment_calibrate_moment_progress_hands_button_2);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" + R.id.fragment_calibrate_moment_progress_hands_button_2 + "' for method 'onButtonTwoPressed' was not found. If this view is optional add '@Optional' annotation.");
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View p0) {
                target.onButtonTwoPressed();
            }

        });
    }

    /**
     * Empty, since inject assigns no fields on the target that would need clearing.
     */
    public static void reset(CalibrateMomentProgressHandsFragment target) {
    }
}
