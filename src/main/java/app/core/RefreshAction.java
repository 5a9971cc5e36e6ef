package app.core;

import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;

/**
 * Adapts fetchUser to Completable.create. Checked exceptions from fetchUser pass up unchanged,
 * not wrapped.
 */
class RefreshAction implements CompletableOnSubscribe {

    private final UserProfileEditModel model;

    public RefreshAction(UserProfileEditModel model) {
        this.model = model;
    }

    @Override
    public void subscribe(CompletableEmitter callback) {
        try {
            this.model.fetchUser(callback);
        } catch (Exception e) {
            throw rethrow(e);
        }
    }

    // Rethrows a checked exception without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
