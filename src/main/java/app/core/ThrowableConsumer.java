/*
 * Shared error consumer that casts the value to Throwable and passes it to SleepPresenter's static
 * logger.
 */
package app.core;

class ThrowableConsumer implements ResultConsumer {
    public static final ThrowableConsumer INSTANCE = new ThrowableConsumer();

    public ThrowableConsumer() {
    }

    @Override
    public void accept(Object value) {
        SleepPresenter.logSleepLoadError((Throwable) value);
    }
}
