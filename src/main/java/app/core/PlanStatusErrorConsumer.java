/*
 * ResultConsumer that casts each value to Throwable and passes it to
 * PlanProgressInfoPresenter.logPlanStatusError; INSTANCE is one shared object with no state.
 */
package app.core;

class PlanStatusErrorConsumer implements ResultConsumer {
    public static final PlanStatusErrorConsumer INSTANCE = new PlanStatusErrorConsumer();

    public PlanStatusErrorConsumer() {
    }

    @Override
    public void accept(Object e) {
        PlanProgressInfoPresenter.logPlanStatusError((Throwable) e);
    }
}
