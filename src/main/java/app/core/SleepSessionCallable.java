/*
 * Wraps the creator-app lookup for one captured session as a Callable, so Observable.fromCallable
 * runs it only when subscribed. The lookup yields null when the session records no creating
 * application.
 */
package app.core;

import java.util.concurrent.Callable;

import app.core.ApplicationTables.ApplicationEntity;
import app.core.SleepSessionTables.SleepSession;

class SleepSessionCallable implements Callable<ApplicationEntity> {
    private final SleepDataSource dataSource;
    private final SleepSession sleepSession;

    public SleepSessionCallable(SleepDataSource dataSource, SleepSession data) {
        this.dataSource = dataSource;
        this.sleepSession = data;
    }

    @Override
    public ApplicationEntity call() throws Exception {
        return dataSource.resolveCreatorApp(sleepSession);
    }
}
