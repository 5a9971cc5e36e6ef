/*
 * Error consumer for the accept stream: the shared INSTANCE casts each delivered object to
 * Throwable and logs it under the FM tag.
 */
package app.core;

import io.reactivex.functions.Consumer;

final class AcceptErrorHandler<T> implements Consumer {
    public static final AcceptErrorHandler INSTANCE = new AcceptErrorHandler();

    @Override
    public void accept(Object error) {
        this.logAcceptError((Throwable) error);
    }

    public final void logAcceptError(Throwable it) {
        Logger.error("FM", "error accepting friend request", it);
    }
}
