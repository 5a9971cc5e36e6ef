package app.core;

/**
 * Stateless, shared INSTANCE. Failures are only logged, and the view keeps its old values.
 */
class CaloriesErrorHandler implements SW
{
    public static final CaloriesErrorHandler INSTANCE;

    public CaloriesErrorHandler() {
    }

    @Override
    public void ˎ(final Object o) {
        CaloriesPresenter.logAverageCaloriesError((Throwable)o);
    }

    static {
        INSTANCE = new CaloriesErrorHandler();
    }
}
