/*
 * Checked exception carrying a single ErrorType reason that the catcher reads back with
 * getError(); no message or cause is passed to Exception, so getMessage() returns null.
 */
package com.dradatro.android.login.registration;

public final class PhoneRegistrationException extends Exception {
    private final ErrorType error;

    public enum ErrorType {
        CONFLICTING_USER_OR_VERIFICATION_EXPIRED,
        SERVER_ISSUE,
        NO_INTERNET,
        GENERAL_REGISTRATION_FAILED_ISSUE
    }

    public PhoneRegistrationException(ErrorType error) {
        this.error = error;
    }

    public final ErrorType getError() {
        return error;
    }
}
