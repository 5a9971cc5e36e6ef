package app.core;

/**
 * Puts off the session id query until call() runs instead of at construction.
 */
class DailySessionIdSupplier implements Callable2 {
    private final GoalDataSource presenter;


    public DailySessionIdSupplier(GoalDataSource presenter) {
        this.presenter = presenter;
    }

    @Override
    public Object call() {
        return this.presenter.createSessionIdSingle();
    }
}
