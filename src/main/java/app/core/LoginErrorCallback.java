/*
 * Shared stateless consumer that casts each value to Throwable and hands it to
 * LoginCoordinator$5.access$4100.
 */
package app.core;

import io.reactivex.functions.Consumer;

class LoginErrorCallback implements Consumer {

    public static final LoginErrorCallback INSTANCE = new LoginErrorCallback();

    public LoginErrorCallback() {

    }

    @Override
    public void accept(Object throwable) {
        LoginCoordinator$5.access$4100((Throwable) throwable);
    }
}
