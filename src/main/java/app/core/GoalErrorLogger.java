/*
 * Error callback for the session-id stream that casts the failure to Throwable and passes it to
 * GoalPresenter.logSessionIdError.
 */
package app.core;

class GoalErrorLogger implements ResultConsumer {
    public static final GoalErrorLogger INSTANCE = new GoalErrorLogger();

    public GoalErrorLogger() {}

    @Override
    public void accept(Object value) {
        GoalPresenter.logSessionIdError(((Throwable) value));
        return;
    }
}
