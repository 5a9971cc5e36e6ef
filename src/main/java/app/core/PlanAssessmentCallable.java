/*
 * Callable that defers creating a plan assessment event until it is run, keeping the context and
 * the force flag given at construction.
 */
package app.core;

import android.content.Context;

import java.util.concurrent.Callable;

class PlanAssessmentCallable implements Callable {
    private final Context context;
    private final boolean forceRefresh;

    public PlanAssessmentCallable(Context context, boolean forceRefresh) {
        this.context = context;
        this.forceRefresh = forceRefresh;
    }

    /**
     * Every call builds a new CrmPlanUpdateEvent through PlanResources.createPlanAssessment.
     */
    @Override
    public Object call() throws Exception {
        return PlanResources.createPlanAssessment(this.context, this.forceRefresh);
    }
}
