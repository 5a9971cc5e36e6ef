/*
 * Forwards a login error, cast to Throwable, with its stored promise to
 * MeLoginConfig.onLoginError.
 */
package app.core;

class ErrorHandler implements ResultConsumer {
    private final StepPromise promise;

    public ErrorHandler(final StepPromise promise) {
        this.promise = promise;
    }

    @Override
    public void accept(final Object throwable) {
        MeLoginConfig.onLoginError(this.promise, (Throwable) throwable);
    }
}
