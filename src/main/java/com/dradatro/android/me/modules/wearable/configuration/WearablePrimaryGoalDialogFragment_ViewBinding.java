/*
 * Connects a WearablePrimaryGoalDialogFragment's radio group and its three radio buttons for
 * steps, active minutes and calories to their views by id, and unbind releases them. Each lookup
 * checks that the view exists and has the declared type. unbind nulls the four fields and the
 * stored fragment, so it can succeed only once; a second call throws.
 */
package com.dradatro.android.me.modules.wearable.configuration;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradatro.android.me.lite.R;

public class WearablePrimaryGoalDialogFragment_ViewBinding implements Unbinder {
    private WearablePrimaryGoalDialogFragment target;

    @UiThread
    public WearablePrimaryGoalDialogFragment_ViewBinding(WearablePrimaryGoalDialogFragment target, View source) {
        this.target = target;


        // The group and its buttons are looked up separately by their own ids, so each of the four
        // must be present in the layout.
        target.radioGroup = Utils.findRequiredViewAsType(source, R.id.fragment_dialog_wearable_primary_goal_button_group, "field 'radioGroup'", RadioGroup.class);


        target.radioButtonSteps = Utils.findRequiredViewAsType(source, R.id.fragment_dialog_wearable_primary_goal_steps, "field 'radioButtonSteps'", RadioButton.class);


        target.radioButtonActiveMinutes = Utils.findRequiredViewAsType(source, R.id.fragment_dialog_wearable_primary_goal_active_minutes, "field 'radioButtonActiveMinutes'", RadioButton.class);


        target.radioButtonCalories = Utils.findRequiredViewAsType(source, R.id.fragment_dialog_wearable_primary_goal_calories, "field 'radioButtonCalories'", RadioButton.class);

    }

    @Override
    @CallSuper
    public void unbind() {
        WearablePrimaryGoalDialogFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;


        target.radioGroup = null;


        target.radioButtonSteps = null;


        target.radioButtonActiveMinutes = null;


        target.radioButtonCalories = null;

    }
}
