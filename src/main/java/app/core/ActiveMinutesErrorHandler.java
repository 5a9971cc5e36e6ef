package app.core;

/**
 * Stateless, so one shared INSTANCE is enough. Load errors are only logged.
 */
class ActiveMinutesErrorHandler implements SW
{
    public static final ActiveMinutesErrorHandler INSTANCE;
    
    public ActiveMinutesErrorHandler() {
    }
    
    @Override
    public void ˎ(final Object o) {
        ActiveMinutesPresenter.logYearStatisticsError((Throwable)o);
    }
    
    static {
        INSTANCE = new ActiveMinutesErrorHandler();
    }
}
