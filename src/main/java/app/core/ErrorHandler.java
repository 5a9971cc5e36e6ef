package app.core;

/**
 * Hands a login failure to MeLoginConfig with the captured promise.
 */
class ErrorHandler implements ResultConsumer {
    private final Promise2 promise;

    public ErrorHandler(final Promise2 promise) {
        this.promise = promise;
    }

    @Override
    public void accept(final Object throwable) {
        MeLoginConfig.onLoginError(this.promise, (Throwable) throwable);
    }
}
