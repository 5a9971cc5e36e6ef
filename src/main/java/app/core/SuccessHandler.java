/*
 * Forwards a login result, cast to Void, with its stored promise to MeLoginConfig.onLoginSuccess.
 */
package app.core;

class SuccessHandler implements ResultConsumer {
    private final StepPromise promise;

    public SuccessHandler(final StepPromise promise) {
        this.promise = promise;
    }

    @Override
    public void accept(final Object result) {
        MeLoginConfig.onLoginSuccess(this.promise, (Void) result);
    }
}
