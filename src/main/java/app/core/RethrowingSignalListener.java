/*
 * Supplies a Completable by passing each subscriber's emitter to Navigator.checkLoggedIn. A
 * Throwable from that call leaves subscribe unchecked instead of being declared.
 */
package app.core;

import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;

class RethrowingSignalListener implements CompletableOnSubscribe {
    private final Navigator navigator;

    public RethrowingSignalListener(Navigator navigator) {
        this.navigator = navigator;
    }

    @Override
    public void subscribe(CompletableEmitter signal) {
        try {
            navigator.checkLoggedIn(signal);
        } catch (Throwable thrown) {
            // rethrow never returns, so this throw only satisfies the compiler.
            throw rethrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
