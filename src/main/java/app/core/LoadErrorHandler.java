/*
 * Error consumer for the friend-request load stream; the shared INSTANCE logs each failure under
 * the FM tag.
 */
package app.core;

import io.reactivex.functions.Consumer;

final class LoadErrorHandler<T> implements Consumer<Throwable> {
    public static final LoadErrorHandler INSTANCE = new LoadErrorHandler();

    @Override
    public final void accept(Throwable it) {
        Logger.error("FM", "error loading friend requests", it);
    }
}
