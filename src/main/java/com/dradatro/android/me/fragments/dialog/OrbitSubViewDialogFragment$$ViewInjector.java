/*
 * Binds the four sub-view check boxes of OrbitSubViewDialogFragment from a view hierarchy and
 * clears them again. inject looks up each id through the finder in the fixed order steps,
 * distance, calories, active minutes. It stops at the first view not found with an
 * IllegalStateException, leaving fields bound before it in place. reset nulls all four fields.
 */
package com.dradatro.android.me.fragments.dialog;

import android.view.View;
import android.widget.CheckBox;

import butterknife.ButterKnife;

import com.dradatro.android.me.lite.R;

public class OrbitSubViewDialogFragment$$ViewInjector
{
    /**
     * source is whatever the finder searches, such as the inflated dialog layout passed to
     * ButterKnife.inject. Each found view is cast to CheckBox, so a view of another class under
     * one of these ids fails with ClassCastException.
     */
    public static void inject(final ButterKnife.Finder finder, final OrbitSubViewDialogFragment target, final Object source) {
        final View view = finder.findById(source, R.id.fragment_dialog_orbit_subview_steps);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131886671' for field 'steps' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.steps = (CheckBox)view;
        final View view2 = finder.findById(source, R.id.fragment_dialog_orbit_subview_distance);
        if (view2 == null) {
            throw new IllegalStateException("Required view with id '2131886672' for field 'distance' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.distance = (CheckBox)view2;
        final View view3 = finder.findById(source, R.id.fragment_dialog_orbit_subview_calories);
        if (view3 == null) {
            throw new IllegalStateException("Required view with id '2131886673' for field 'calories' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.calories = (CheckBox)view3;
        final View view4 = finder.findById(source, R.id.fragment_dialog_orbit_subview_active_minutes);
        if (view4 == null) {
            throw new IllegalStateException("Required view with id '2131886674' for field 'activeMinutes' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.activeMinutes = (CheckBox)view4;
    }
    
    public static void reset(final OrbitSubViewDialogFragment target) {
        target.steps = null;
        target.distance = null;
        target.calories = null;
        target.activeMinutes = null;
    }
}
