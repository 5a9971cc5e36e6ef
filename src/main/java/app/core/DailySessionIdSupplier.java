/*
 * Deferred factory that asks GoalDataSource for the session-id Observable only when subscribed,
 * which delays the database lookup until then.
 */
package app.core;

import rx.functions.Func0;

class DailySessionIdSupplier implements Func0 {
    private final GoalDataSource presenter;


    public DailySessionIdSupplier(GoalDataSource presenter) {
        this.presenter = presenter;
    }

    @Override
    public Object call() {
        return this.presenter.createSessionIdSingle();
    }
}
