/*
 * Passes each value it receives, cast to LoginStatus, on to the given LoginCoordinator through
 * LoginCoordinator.access$4300; a value of another type throws ClassCastException.
 */
package app.core;

import io.reactivex.functions.Consumer;

class LoginStatusConsumer implements Consumer {
    private final LoginCoordinator subject;

    public LoginStatusConsumer(LoginCoordinator subject) {
        this.subject = subject;
    }

    @Override
    public void accept(Object loginStatusMessage) {
        LoginCoordinator.access$4300(this.subject, (LoginStatus) loginStatusMessage);
    }
}
