/*
 * Immutable result carrying one LoginResultType. LoginModel emits it and LoginPresenter switches
 * on it to update the email login form.
 */
package app.core;

public class EmailLoginEvent {

    private final LoginResultType type;

    public EmailLoginEvent(LoginResultType type) {
        this.type = type;
    }

    public LoginResultType getType() {
        return type;
    }

    public enum LoginResultType {
        LOGIN_SUCCESS, CONFLICTING_USER,
        LOGIN_FAILED_INVALID_CREDENTIALS, LOGIN_FAILED_SYSTEM_ERROR,
        RESET_PASSWORD_SUCCESS, RESET_PASSWORD_FAILURE,
        NO_INTERNET
    }

}
