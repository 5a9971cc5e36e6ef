/*
 * Singleton error consumer that hands failures to UserProfileEditPresenter.logRequestFailure;
 * reloadUser subscribes with it so its errors are only logged.
 */
package app.core;

import io.reactivex.functions.Consumer;

class LogErrorConsumer implements Consumer<Throwable>
{
    static final LogErrorConsumer INSTANCE = new LogErrorConsumer();

    @Override
    public void accept(Throwable throwable) throws Exception
    {
        UserProfileEditPresenter.logRequestFailure(throwable);
    }
}
