package app.core;

class ErrorConsumer3 implements ResultConsumer {
    public static final ErrorConsumer3 INSTANCE = new ErrorConsumer3();

    public ErrorConsumer3() {
    }

    @Override
    public void accept(Object e) {
        // Stateless, so the shared INSTANCE can be reused; a value that is not a Throwable makes
        // the cast throw.
        PlanProgressInfoPresenter.logPlanStatusError((Throwable) e);
    }
}
