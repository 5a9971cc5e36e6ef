/*
 * Stateless error callback shared through INSTANCE: it casts the error to Throwable and hands it
 * to the presenter's static logger, so a failed load is only logged.
 */
package app.core;

import rx.functions.Action1;

class ActiveMinutesErrorHandler implements Action1
{
    public static final ActiveMinutesErrorHandler INSTANCE;
    
    public ActiveMinutesErrorHandler() {
    }
    
    @Override
    public void call(final Object error) {
        ActiveMinutesPresenter.logYearStatisticsError((Throwable)error);
    }
    
    static {
        INSTANCE = new ActiveMinutesErrorHandler();
    }
}
