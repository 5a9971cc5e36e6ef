/*
 * Logs any result it receives as a logout failure; the result must be a Throwable.
 */
package app.core;

class ErrorConsumer implements ResultConsumer {
    public static final ErrorConsumer INSTANCE = new ErrorConsumer();

    public ErrorConsumer() {
    }

    @Override
    public void accept(Object result) {
        MeUtils.logLogoutFailure((Throwable) result);
    }
}
