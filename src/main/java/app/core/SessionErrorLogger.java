/*
 * Error callback for the steps-goal stream that casts the failure to Throwable and logs it through
 * GoalPresenter.logGoalError.
 */
package app.core;

class SessionErrorLogger implements ResultConsumer {
    public static final SessionErrorLogger INSTANCE = new SessionErrorLogger();

    public SessionErrorLogger() {}

    @Override
    public void accept(Object value) {
        GoalPresenter.logGoalError(((Throwable) value));
        return;
    }
}
