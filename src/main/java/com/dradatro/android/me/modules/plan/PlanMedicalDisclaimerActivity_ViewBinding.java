/*
 * Connects PlanMedicalDisclaimerActivity's confirm button to onGotItClicked. The constructor finds
 * the button, keeps it and attaches a debounced listener. unbind reverses this: it clears the
 * target and the listener, and throws if called a second time.
 */
package com.dradatro.android.me.modules.plan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradatro.android.me.lite.R;

public class PlanMedicalDisclaimerActivity_ViewBinding implements Unbinder {
    private PlanMedicalDisclaimerActivity target;

    @UiThread
    public PlanMedicalDisclaimerActivity_ViewBinding(PlanMedicalDisclaimerActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails when the button id is absent from the layout; the description
        // string names the handler in that error.
        view = Utils.findRequiredView(source, R.id.fragment_plan_medical_disclaimer_got_it, "method 'onGotItClicked'");
        gotItView = view;
        // Debouncing drops rapid repeat taps, so the result is set and finish is called once per
        // confirm.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onGotItClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PlanMedicalDisclaimerActivity activity = target;
        if(activity == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;


        // The kept button reference lets unbind detach the listener, which would otherwise still
        // point at the activity.
        gotItView.setOnClickListener(null);
        gotItView = null;
    }

    private View gotItView;
}
