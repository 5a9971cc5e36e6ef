package app.core;

/**
 * Defers buildStatus until subscription, so the work runs on the subscribing scheduler.
 */
class PlanActiveStatusCallable implements Callable<Observables<PlanActiveStatus>> {

    private final PlanActiveModel model;

    public PlanActiveStatusCallable(PlanActiveModel model) {
        this.model = model;
    }

    @Override
    public Observables<PlanActiveStatus> call() {
        return this.model.buildStatus();
    }
}
