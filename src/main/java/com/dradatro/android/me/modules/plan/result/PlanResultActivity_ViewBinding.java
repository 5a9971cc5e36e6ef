/*
 * Binds PlanResultActivity's views and clicks through ButterKnife. The constructor looks up the
 * three required TextViews by id, stores them in the activity's fields, and wires the new-plan and
 * close views to onGetNewPlanClicked and onCloseClicked. The two clicked views are kept in fields
 * so unbind can later remove their listeners. unbind may run only once, because it nulls target
 * first.
 */
package com.dradatro.android.me.modules.plan.result;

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

@Instrumented
public class PlanResultActivity_ViewBinding implements Unbinder {
    /**
     * Becomes null after unbind, which is how a repeated unbind is detected.
     */
    private PlanResultActivity target;

    /**
     * Kept only for unbind: view2131427441 holds the new-plan TextView and view2131427438 holds
     * the close view.
     */
    private View view2131427441;
    private View view2131427438;
    @UiThread
    public PlanResultActivity_ViewBinding(final PlanResultActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws when the id is missing or the view has another type; the
        // quoted text names the field in that error.
        target.congratulationMessageTitle = Utils.findRequiredViewAsType(source, R.id.activity_plan_result_congratulation_message_title, "field 'congratulationMessageTitle'", TextView.class);
        target.congratulationMessageBody = Utils.findRequiredViewAsType(source, R.id.activity_plan_result_congratulation_message_body, "field 'congratulationMessageBody'", TextView.class);
        // The new-plan view is looked up once and used twice: cast to TextView for the field, and
        // given a click listener below.
        view = Utils.findRequiredView(source, R.id.activity_plan_result_new_plan, "field 'activityPlanResultRestart' and method 'onGetNewPlanClicked'");
        target.activityPlanResultRestart = Utils.castView(view, R.id.activity_plan_result_new_plan, "field 'activityPlanResultRestart'", TextView.class);
        view2131427441 = view;
        DebouncingOnClickListener listener;
            // doClick forwards the click to the activity method; p0 is not used.
            listener = new DebouncingOnClickListener() {
            @Override
                public void doClick(View p0) {
                target.onGetNewPlanClicked();
            }
        };
        // Attaches the listener through ViewInstrumentation.setOnClickListener.
        if (!(view instanceof View)) {
            view.setOnClickListener(listener);
            } else {
                ViewInstrumentation.setOnClickListener((View) view, listener);
                }
                ;
        // The close view has no field; it is bound only for its click.
        view = Utils.findRequiredView(source, R.id.activity_plan_result_close, "method 'onCloseClicked'");
        view2131427438 = view;
        listener = new DebouncingOnClickListener() {
            @Override
                public void doClick(View p0) {
                target.onCloseClicked();
            }
        };
        if (!(view instanceof View)) {
            view.setOnClickListener(listener);
            } else {
                ViewInstrumentation.setOnClickListener((View) view, listener);
                }
                ;
    }

    @Override
    @CallSuper
    public void unbind() {
        PlanResultActivity target = this.target;
        // A second call finds target already null and throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.congratulationMessageTitle = null;
        target.congratulationMessageBody = null;
        target.activityPlanResultRestart = null;

        // Setting the listeners to null drops the listeners' hold on the activity; the view fields
        // are cleared afterwards.
        if (!(view2131427441 instanceof View)) {
            view2131427441.setOnClickListener(null);
        } else {
            ViewInstrumentation.setOnClickListener((View)view2131427441, null);
        }
        view2131427441 = null;
        if (!(view2131427438 instanceof View)) {
            view2131427438.setOnClickListener(null);
        } else {
            ViewInstrumentation.setOnClickListener((View)view2131427438, null);
        }
        view2131427438 = null;
    }
}
