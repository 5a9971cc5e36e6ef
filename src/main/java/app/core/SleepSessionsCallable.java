/*
 * Factory passed to Observable.defer: each subscription calls it, so every subscriber gets a fresh
 * last-sleep-session query instead of one shared result.
 */
package app.core;

import app.core.SleepSessionTables.SleepSession;
import rx.Observable;
import rx.functions.Func0;

class SleepSessionsCallable implements Func0<Observable<SleepSession>> {
    private final SleepDataSource dataSource;

    public SleepSessionsCallable(SleepDataSource dataSource) {
        this.dataSource = dataSource;
    }

    @Override
    public Observable<SleepSession> call() {
        return dataSource.queryLastSleepSession();
    }
}
