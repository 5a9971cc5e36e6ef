package app.core;

import rx.functions.Func0;

/**
 * Defers computeYearDistance until call(). observeYear is the method that returns this callable.
 */
class DistanceYearCallable implements Func0
{
    private final DistanceDataSource dataSource;
    
    public DistanceYearCallable(final DistanceDataSource dataSource) {
        this.dataSource = dataSource;
    }
    
    @Override
    public Object call() {
        return this.dataSource.computeYearDistance();
    }
}
