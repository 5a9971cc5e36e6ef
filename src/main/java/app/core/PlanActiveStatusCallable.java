/*
 * Factory handed to Observable.defer: each subscription calls buildStatus afresh, so the queries
 * run on whichever thread subscribes.
 */
package app.core;

import rx.functions.Func0;
import rx.Observable;

class PlanActiveStatusCallable implements Func0<Observable<PlanActiveStatus>> {

    private final PlanActiveModel model;

    public PlanActiveStatusCallable(PlanActiveModel model) {
        this.model = model;
    }

    @Override
    public Observable<PlanActiveStatus> call() {
        return this.model.buildStatus();
    }
}
