/*
 * Success callback for the session-id stream that casts each emitted value to Long and forwards it
 * to GoalPresenter.onDailySessionIdLoaded.
 */
package app.core;

class DailySessionIdSubscriberAction implements ResultConsumer {
    private final GoalPresenter presenter;


    public DailySessionIdSubscriberAction(GoalPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Object value) {
        this.presenter.onDailySessionIdLoaded(((Long) value));
        return;
    }
}
