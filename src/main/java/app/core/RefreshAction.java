package app.core;

/**
 * Adapts fetchUser to Completable.fromAction. Checked exceptions from fetchUser pass up unchanged,
 * not wrapped.
 */
class RefreshAction implements Action {

    private final UserProfileEditModel model;

    public RefreshAction(UserProfileEditModel model) {
        this.model = model;
    }

    @Override
    public void run(CompletableEmitter callback) {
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
