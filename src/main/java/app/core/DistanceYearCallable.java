package app.core;

/**
 * Defers computeYearDistance until call(). observeMonth is the method that returns this callable.
 */
class DistanceYearCallable implements SX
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
