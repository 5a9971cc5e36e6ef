/*
 * Success callback that casts each emitted value to String and shows it on the plan result view.
 */
package app.core;

import com.dradatro.android.me.modules.plan.result.PlanResultContract;

class PlanResultViewCallback implements ResultConsumer {
    private final PlanResultContract.View view;


    public PlanResultViewCallback(PlanResultContract.View view) {
        this.view = view;
    }

    @Override
    public void accept(Object value) {
        this.view.showPlanResult(((String) value));
        return;
    }
}
