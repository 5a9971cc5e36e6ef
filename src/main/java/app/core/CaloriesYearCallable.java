/*
 * Factory for Observable.defer that calls computeYearAverage on the held data source at each
 * subscription.
 */
package app.core;

import rx.functions.Func0;

class CaloriesYearCallable implements Func0
{
    private final CaloriesDataSource dataSource;

    public CaloriesYearCallable(final CaloriesDataSource dataSource) {
        this.dataSource = dataSource;
    }

    @Override
    public Object call() {
        return this.dataSource.computeYearAverage();
    }
}
