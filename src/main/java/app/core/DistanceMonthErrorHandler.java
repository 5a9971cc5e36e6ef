/*
 * A shared, stateless Rx callback that hands each month-distance error to DistancePresenter's
 * logger.
 */
package app.core;

import rx.functions.Action1;

/**
 * Stateless, shared INSTANCE. Month-distance failures are only logged.
 */
class DistanceMonthErrorHandler implements Action1
{
    public static final DistanceMonthErrorHandler INSTANCE;
    
    public DistanceMonthErrorHandler() {
    }
    
    @Override
    public void call(final Object error) {
        // The raw Action1 takes any Object, so a value that is not a Throwable makes this cast
        // throw.
        DistancePresenter.logDistanceMonthError((Throwable)error);
    }
    
    static {
        INSTANCE = new DistanceMonthErrorHandler();
    }
}
