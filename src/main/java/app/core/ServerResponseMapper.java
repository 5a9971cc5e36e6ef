/*
 * Mapping function that casts each value to a sleep session and returns the presenter's
 * loadSessionIcon result for it; any other type throws ClassCastException.
 */
package app.core;

class ServerResponseMapper implements ResultMapper {
    private final SleepPresenter presenter;

    public ServerResponseMapper(SleepPresenter sleepPresenter) {
        this.presenter = sleepPresenter;
    }

    @Override
    public Object apply(Object value) {
        return this.presenter.loadSessionIcon((SleepSessionTables.SleepSession) value);
    }
}
