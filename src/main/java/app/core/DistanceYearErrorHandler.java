package app.core;

/**
 * Stateless, shared INSTANCE. Year-distance failures are only logged.
 */
class DistanceYearErrorHandler implements SW
{
    public static final DistanceYearErrorHandler INSTANCE;
    
    public DistanceYearErrorHandler() {
    }
    
    @Override
    public void ˎ(final Object o) {
        DistancePresenter.logDistanceYearError((Throwable)o);
    }
    
    static {
        INSTANCE = new DistanceYearErrorHandler();
    }
}
