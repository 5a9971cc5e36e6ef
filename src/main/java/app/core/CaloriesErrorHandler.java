/*
 * Shared stateless error callback: casts the failure to Throwable and passes it to the presenter's
 * static logger, so errors are only logged.
 */
package app.core;

import rx.functions.Action1;

class CaloriesErrorHandler implements Action1
{
    public static final CaloriesErrorHandler INSTANCE;

    public CaloriesErrorHandler() {
    }

    @Override
    public void call(final Object error) {
        CaloriesPresenter.logAverageCaloriesError((Throwable)error);
    }

    static {
        INSTANCE = new CaloriesErrorHandler();
    }
}
