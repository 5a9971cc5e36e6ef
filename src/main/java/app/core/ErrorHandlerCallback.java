/*
 * Consumer that forwards each Throwable it receives to handleLogoutError on the Navigator given at
 * construction.
 */
package app.core;

import io.reactivex.functions.Consumer;

class ErrorHandlerCallback implements Consumer<Throwable> {
    private final Navigator owner;

    public ErrorHandlerCallback(Navigator owner) {
        this.owner = owner;
    }

    @Override
    public void accept(Throwable error) throws Exception {
        this.owner.handleLogoutError(error);
    }
}
