/*
 * Passes each value it receives, cast to Boolean, on to the given LoginCoordinator through
 * LoginCoordinator.access$4100; a value of another type throws ClassCastException.
 */
package app.core;

import io.reactivex.functions.Consumer;

class BooleanSubscriber implements Consumer {
    private final LoginCoordinator subject;

    public BooleanSubscriber(LoginCoordinator subject) {
        this.subject = subject;
    }

    @Override
    public void accept(Object loginStatusMessage) {
        LoginCoordinator.access$4100(this.subject, (Boolean) loginStatusMessage);
    }
}
