/*
 * Shared stateless error callback for the unit-system stream; it only logs the Throwable, and
 * after an error that stream sends nothing further.
 */
package app.core;

import rx.functions.Action1;

class DistanceUnitSystemErrorHandler implements Action1
{
    public static final DistanceUnitSystemErrorHandler INSTANCE;
    
    public DistanceUnitSystemErrorHandler() {
    }
    
    @Override
    public void call(final Object error) {
        DistancePresenter.logUnitSystemError((Throwable)error);
    }
    
    static {
        INSTANCE = new DistanceUnitSystemErrorHandler();
    }
}
