package app.core;

/**
 * Errors of the start and login flow that the start screen shows.
 */
public final class LoginErrors {

    private LoginErrors() {
    }

    public enum Type {
        /** The work after a login (loading the user's data) failed. */
        POST_LOGIN_FAILED
    }
}
