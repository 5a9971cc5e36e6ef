package app.core;

/**
 * Defers computeYearAverage until call(). fetchSevenDaysAverage is the method that returns this
 * callable.
 */
class CaloriesYearCallable implements SX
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
