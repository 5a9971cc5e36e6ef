package app.core;

/**
 * The result passed to accept must be a Throwable, otherwise the cast throws ClassCastException.
 */
class LogoutErrorConsumer implements ResultConsumer {
    public static final LogoutErrorConsumer INSTANCE = new LogoutErrorConsumer();

    public LogoutErrorConsumer() {
    }

    @Override
    public void accept(Object result) {
        MeUtils.logLogoutFailure((Throwable) result);
    }
}
