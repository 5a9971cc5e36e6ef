/*
 * Binds CalibrateMomentTimeHandsFragment's view. It assigns the buttons container to
 * calibrationButtonsContainer and attaches click listeners to four buttons, which call
 * onButtonOnePressed through onButtonFourPressed. Each lookup goes through the supplied finder and
 * throws IllegalStateException with the id and the field or method name when the view is missing.
 * A layout lacking any of the five ids therefore stops the injection at that point. reset clears
 * only the container field, because the listeners are not stored on the target.
 */
package com.dradatro.android.me.fragments;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.dradatro.android.me.lite.R;

public class CalibrateMomentTimeHandsFragment$$ViewInjector {
    /**
     * The order is the container first, then buttons 1 to 4; if button 3 is missing, the container
     * field and the first two listeners stay in place.
     */
    public static void inject(ButterKnife.Finder finder, final CalibrateMomentTimeHandsFragment target, Object source) {
        View view;
        view = finder.findById(source, R.id.fragment_calibrate_moment_time_hands_buttons_container);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" + R.id.fragment_calibrate_moment_time_hands_buttons_container + "' for field 'calibrationButtonsContainer' was not found. If this view is optional add '@Optional' annotation.");
        }

        // A view with this id that is not a LinearLayout fails here with ClassCastException.
        target.calibrationButtonsContainer = (LinearLayout) view;
        view = finder.findById(source, R.id.fragment_calibrate_moment_time_hands_button_1);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" + R.id.fragment_calibrate_moment_time_hands_button_1 + "' for method 'onButtonOnePressed' was not found. If this view is optional add '@Optional' annotation.");
        }

        // Each anonymous listener captures the final target and ignores its view argument, so the
        // button's position in the lookup sequence alone decides which handler runs.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View p0) {
                target.onButtonOnePressed();
            }

        });
        view = finder.findById(source, R.id.fragment_calibrate_moment_time_hands_button_2);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" + R.id.fragment_calibrate_moment_time_hands_button_2 + "' for method 'onButtonTwoPressed' was not found. If this view is optional add '@Optional' annotation.");
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View p0) {
                target.onButtonTwoPressed();
            }

        });
        view = finder.findById(source, R.id.fragment_calibrate_moment_time_hands_button_3);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" + R.id.fragment_calibrate_moment_time_hands_button_3 + "' for method 'onButtonThreePressed' was not found. If this view is optional add '@Optional' annotation.");
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View p0) {
                target.onButtonThreePressed();
            }

        });
        view = finder.findById(source, R.id.fragment_calibrate_moment_time_hands_button_4);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" + R.id.fragment_calibrate_moment_time_hands_button_4 + "' for method 'onButtonFourPressed' was not found. If this view is optional add '@Optional' annotation.");
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View p0) {
                target.onButtonFourPressed();
            }

        });
    }

    /**
     * The button listeners stay attached; once the field is null, the fragment's setButtonsEnabled
     * does nothing.
     */
    public static void reset(CalibrateMomentTimeHandsFragment target) {
        target.calibrationButtonsContainer = null;
    }
}
