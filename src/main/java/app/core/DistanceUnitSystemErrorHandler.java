package app.core;

/**
 * Stateless, shared INSTANCE. Errors from the unitSystem stream are only logged.
 */
class DistanceUnitSystemErrorHandler implements SW
{
    public static final DistanceUnitSystemErrorHandler INSTANCE;
    
    public DistanceUnitSystemErrorHandler() {
    }
    
    @Override
    public void ˎ(final Object o) {
        DistancePresenter.logUnitSystemError((Throwable)o);
    }
    
    static {
        INSTANCE = new DistanceUnitSystemErrorHandler();
    }
}
