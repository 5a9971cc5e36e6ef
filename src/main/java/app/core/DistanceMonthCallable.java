package app.core;

import rx.functions.Func0;

/**
 * Defers computeMonthDistance until call(). observeMonth is the method that returns this callable.
 */
class DistanceMonthCallable implements Func0
{
    private final DistanceDataSource dataSource;

    public DistanceMonthCallable(final DistanceDataSource dataSource) {
        this.dataSource = dataSource;
    }

    @Override
    public Object call() {
        return this.dataSource.computeMonthDistance();
    }
}
