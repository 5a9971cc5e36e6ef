/*
 * Receives each EmailLoginEvent from the model's stream, casts it and passes it to the presenter's
 * result handler.
 */
package app.core;

import io.reactivex.functions.Consumer;

class LoginResultCallback implements Consumer {

    private final LoginPresenter presenter;

    public LoginResultCallback(LoginPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Object loginEvent) {
        LoginPresenter.access$4100(presenter, (EmailLoginEvent) loginEvent);
    }

}
