/*
 * Error consumer for the decline stream: the shared INSTANCE casts each delivered object to
 * Throwable and logs it under the FM tag.
 */
package app.core;

import io.reactivex.functions.Consumer;

final class DeclineErrorHandler<T> implements Consumer {
    public static final DeclineErrorHandler INSTANCE = new DeclineErrorHandler();

    @Override
    public void accept(Object error) {
        this.logDeclineError((Throwable) error);
    }

    public final void logDeclineError(Throwable it) {
        Logger.error("FM", "error declining friend request", it);
    }
}
