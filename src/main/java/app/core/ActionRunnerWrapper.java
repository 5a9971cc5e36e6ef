/*
 * Adapts the Navigator's logout-complete step to an RxJava Action: run calls onLogoutComplete and
 * lets any Throwable escape unchecked.
 */
package app.core;

import io.reactivex.functions.Action;

class ActionRunnerWrapper implements Action {
    private final Navigator owner;

    public ActionRunnerWrapper(Navigator owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            this.owner.onLogoutComplete();
        } catch (Throwable thrown) {
            // rethrow always throws, so this throw is never reached; it only shows the compiler
            // that run ends here.
            throw rethrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
