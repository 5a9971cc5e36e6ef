/*
 * Factory for Observable.defer that calls computeSevenDaysAverage on the held data source each
 * time a subscriber arrives.
 */
package app.core;

import rx.functions.Func0;

class CaloriesSevenDaysCallable implements Func0
{
    private final CaloriesDataSource dataSource;

    public CaloriesSevenDaysCallable(final CaloriesDataSource dataSource) {
        this.dataSource = dataSource;
    }

    @Override
    public Object call() {
        return this.dataSource.computeSevenDaysAverage();
    }
}
