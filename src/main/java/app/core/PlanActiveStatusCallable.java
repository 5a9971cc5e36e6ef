package app.core;

import java.util.concurrent.Callable;
import rx.Observable;

/**
 * Defers buildStatus until subscription, so the work runs on the subscribing scheduler.
 */
class PlanActiveStatusCallable implements Callable<Observable<PlanActiveStatus>> {

    private final PlanActiveModel model;

    public PlanActiveStatusCallable(PlanActiveModel model) {
        this.model = model;
    }

    @Override
    public Observable<PlanActiveStatus> call() {
        return this.model.buildStatus();
    }
}
