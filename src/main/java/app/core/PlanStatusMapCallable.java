/*
 * Callable that builds the plan status map when run. Observable.defer invokes it on each
 * subscription with the context and force flag kept at construction.
 */
package app.core;

import android.content.Context;

import java.util.concurrent.Callable;

class PlanStatusMapCallable implements Callable {
    private final Context context;
    private final boolean forceRefresh;

    public PlanStatusMapCallable(Context context, boolean forceRefresh) {
        this.context = context;
        this.forceRefresh = forceRefresh;
    }

    /**
     * Returns the Observable from buildPlanStatusMap, which defer then subscribes to.
     */
    @Override
    public Object call() throws Exception {
        return PlanResources.buildPlanStatusMap(this.context, this.forceRefresh);
    }
}
