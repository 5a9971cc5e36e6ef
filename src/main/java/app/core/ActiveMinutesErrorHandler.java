package app.core;

import rx.functions.Action1;

/**
 * Stateless, so one shared INSTANCE is enough. Load errors are only logged.
 */
class ActiveMinutesErrorHandler implements Action1
{
    public static final ActiveMinutesErrorHandler INSTANCE;
    
    public ActiveMinutesErrorHandler() {
    }
    
    @Override
    public void call(final Object o) {
        ActiveMinutesPresenter.logYearStatisticsError((Throwable)o);
    }
    
    static {
        INSTANCE = new ActiveMinutesErrorHandler();
    }
}
