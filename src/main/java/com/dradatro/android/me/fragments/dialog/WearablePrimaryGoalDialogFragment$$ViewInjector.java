/*
 * Binds the primary-goal radio group, a non-premium container and four radio buttons of
 * WearablePrimaryGoalDialogFragment, and nulls all six on reset. inject looks them up in a fixed
 * order and throws IllegalStateException naming the field at the first id not found; earlier
 * fields stay bound. Two calories buttons exist, one whose id ends in _nonPremium and one without,
 * and they bind to separate fields.
 */
package com.dradatro.android.me.fragments.dialog;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import com.dradatro.android.me.lite.R;

public class WearablePrimaryGoalDialogFragment$$ViewInjector
{
    public static void inject(final ButterKnife.Finder finder, final WearablePrimaryGoalDialogFragment target, final Object source) {
        final View view = finder.findById(source, R.id.fragment_dialog_wearable_primary_goal_button_group);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131886687' for field 'radioGroup' was not found. If this view is optional add '@Optional' annotation.");
        }
        // Only radioGroup is cast to RadioGroup. The buttons below are looked up from the same
        // source rather than through the group, so each needs its own id in the layout.
        target.radioGroup = (RadioGroup)view;
        final View view2 = finder.findById(source, R.id.fragment_dialog_wearable_non_premium);
        if (view2 == null) {
            throw new IllegalStateException("Required view with id '2131886691' for field 'nonPremiumLayout' was not found. If this view is optional add '@Optional' annotation.");
        }
        // Stored as a plain View with no cast, so a view of any type under this id binds.
        target.nonPremiumLayout = view2;
        final View view3 = finder.findById(source, R.id.fragment_dialog_wearable_primary_goal_calories_nonPremium);
        if (view3 == null) {
            throw new IllegalStateException("Required view with id '2131886692' for field 'radioButtonCaloriesNonPremium' was not found. If this view is optional add '@Optional' annotation.");
        }
        // Bound before the steps, active-minutes and calories buttons, so if this view is not
        // found, inject stops before those three are set.
        target.radioButtonCaloriesNonPremium = (RadioButton)view3;
        final View view4 = finder.findById(source, R.id.fragment_dialog_wearable_primary_goal_steps);
        if (view4 == null) {
            throw new IllegalStateException("Required view with id '2131886688' for field 'radioButtonSteps' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.radioButtonSteps = (RadioButton)view4;
        final View view5 = finder.findById(source, R.id.fragment_dialog_wearable_primary_goal_active_minutes);
        if (view5 == null) {
            throw new IllegalStateException("Required view with id '2131886689' for field 'radioButtonActiveMinutes' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.radioButtonActiveMinutes = (RadioButton)view5;
        final View view6 = finder.findById(source, R.id.fragment_dialog_wearable_primary_goal_calories);
        if (view6 == null) {
            throw new IllegalStateException("Required view with id '2131886690' for field 'radioButtonCalories' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.radioButtonCalories = (RadioButton)view6;
    }
    
    /**
     * Sets all six fields to null in one pass, including any that a failed inject left unset.
     */
    public static void reset(final WearablePrimaryGoalDialogFragment target) {
        target.radioGroup = null;
        target.nonPremiumLayout = null;
        target.radioButtonCaloriesNonPremium = null;
        target.radioButtonSteps = null;
        target.radioButtonActiveMinutes = null;
        target.radioButtonCalories = null;
    }
}
