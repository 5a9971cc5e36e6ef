/*
 * Error callback for the active-plan status stream: each Throwable it receives goes to
 * PlanActivePresenter.logError for logging.
 */
package app.core;

class ErrorAction implements ResultConsumer<Throwable> {

    public static final ErrorAction INSTANCE = new ErrorAction();

    public ErrorAction() {
    }

    @Override
    public void accept(Throwable throwable) {
        PlanActivePresenter.logError(throwable);
    }
}
