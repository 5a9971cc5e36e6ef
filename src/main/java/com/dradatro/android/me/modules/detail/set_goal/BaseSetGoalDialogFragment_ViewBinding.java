/*
 * Finds the set-goal dialog's header, value and info text views and its goal seek bar inside a
 * source view and stores them in the fragment's fields. It also makes a click on the
 * call-to-action view call the fragment's onSetGoalClicked. The constructor must run before the
 * fragment reads those fields. unbind reverses both steps and may run only once per binding.
 */
package com.dradatro.android.me.modules.detail.set_goal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.ViewInstrumentation;
import com.dradatro.android.me.lite.R;
import com.dradatro.android.me.ui.goalseekbar.GoalSeekBarWithIndicatorView;

@Instrumented
public class BaseSetGoalDialogFragment_ViewBinding implements Unbinder {
    private BaseSetGoalDialogFragment target;
    /**
     * Kept so unbind can detach the listener from the same view it was attached to. The fragment
     * holds no field for this view.
     */
    private View setGoalCtaView;

    @UiThread
    public BaseSetGoalDialogFragment_ViewBinding(final BaseSetGoalDialogFragment fragment, View source) {
        this.target = fragment;
        // Butter Knife's findRequiredViewAsType fails when the id is absent or the view has
        // another type. The quoted text names the field in that failure message.
        fragment.headerTextView = Utils.findRequiredViewAsType(source, R.id.fragment_dialog_set_goal_header, "field 'headerTextView'", TextView.class);
        fragment.valueTextView = Utils.findRequiredViewAsType(source, R.id.fragment_dialog_set_goal_value, "field 'valueTextView'", TextView.class);
        fragment.infoTextView = Utils.findRequiredViewAsType(source, R.id.fragment_dialog_set_goal_info, "field 'infoTextView'", TextView.class);
        fragment.goalSeekBarWithIndicatorView = Utils.findRequiredViewAsType(source, R.id.fragment_dialog_set_goal_seekbar, "field 'goalSeekBarWithIndicatorView'", GoalSeekBarWithIndicatorView.class);
        View view = Utils.findRequiredView(source, R.id.fragment_dialog_set_goal_cta, "method 'onSetGoalClicked'");
        this.setGoalCtaView = view;
        // Butter Knife's debouncing listener drops rapid repeat clicks, so one double tap does not
        // call onSetGoalClicked twice.
        DebouncingOnClickListener listener = new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                fragment.onSetGoalClicked();
            }
        };
        if (!(view instanceof View)) {
            view.setOnClickListener(listener);
        } else {
            ViewInstrumentation.setOnClickListener((View) view, listener);
        }
    }

    @Override
    @CallSuper
    public void unbind() {
        BaseSetGoalDialogFragment fragment = this.target;
        // A null target means unbind already ran, so a second call throws instead of passing
        // silently.
        if (fragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared before the fields, so later calls see the binding as already
        // released.
        this.target = null;
        fragment.headerTextView = null;
        fragment.valueTextView = null;
        fragment.infoTextView = null;
        fragment.goalSeekBarWithIndicatorView = null;
        View view = this.setGoalCtaView;
        if (!(view instanceof View)) {
            view.setOnClickListener(null);
        } else {
            ViewInstrumentation.setOnClickListener((View) view, null);
        }
        this.setGoalCtaView = null;
    }
}
