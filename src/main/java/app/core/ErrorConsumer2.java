package app.core;

import io.reactivex.functions.Consumer;

/**
 * Forwards every error to AppInitializer.handleError. It holds no state, so INSTANCE can be
 * shared.
 */
class ErrorConsumer2 implements Consumer<Throwable> {

    public static final ErrorConsumer2 INSTANCE = new ErrorConsumer2();

    public ErrorConsumer2() {
    }

    @Override
    public void accept(Throwable throwable) {
        AppInitializer.handleError(throwable);
    }
}
