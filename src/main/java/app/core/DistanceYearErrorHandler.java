/*
 * Shared stateless error callback: casts the failure to Throwable and passes it to
 * logDistanceYearError, so the error is only logged.
 */
package app.core;

import rx.functions.Action1;

class DistanceYearErrorHandler implements Action1
{
    public static final DistanceYearErrorHandler INSTANCE;
    
    public DistanceYearErrorHandler() {
    }
    
    @Override
    public void call(final Object error) {
        DistancePresenter.logDistanceYearError((Throwable)error);
    }
    
    static {
        INSTANCE = new DistanceYearErrorHandler();
    }
}
