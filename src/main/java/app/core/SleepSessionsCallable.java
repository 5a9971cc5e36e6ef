package app.core;

import app.core.SleepSessionTable.SleepSession;

/**
 * Defers the last sleep session query until the observable is subscribed.
 */
class SleepSessionsCallable implements ObservableFactory<Observables<SleepSession>> {
    private final SleepDataSource dataSource;

    public SleepSessionsCallable(SleepDataSource dataSource) {
        this.dataSource = dataSource;
    }

    @Override
    public Observables<SleepSession> call() {
        return dataSource.loadSleepSessions();
    }
}
