/*
 * Factory handed to Observable.defer: each subscription calls buildYearStatistics again, so the
 * statistics reflect the moment of subscription, not of creation.
 */
package app.core;

import rx.functions.Func0;

class ActiveMinutesYearCallable implements Func0
{
    private final ActiveMinutesDataSource dataSource;

    public ActiveMinutesYearCallable(final ActiveMinutesDataSource dataSource) {
        this.dataSource = dataSource;
    }

    @Override
    public Object call() {
        return this.dataSource.buildYearStatistics();
    }
}
