package app.core;

/**
 * Tracks the outcome of a login attempt with a provider (the request id names the provider) through
 * LoginTracker.
 */
public final class LoginEventTracker {

    private LoginEventTracker() {
    }

    /** A failed login; the HTTP status is part of the tracked error. */
    public static void trackLoginError(int httpStatusCode, int provider) {
        LoginTracker.INSTANCE.trackActivity("failure", "login", provider);
        LoginTracker.INSTANCE.trackError("login_error_" + httpStatusCode);
    }

    /** The provider's account belongs to another user of the app. */
    public static void trackConflictingUser(int provider) {
        LoginTracker.INSTANCE.trackActivity("failure", "conflicting_user", provider);
    }

    /** A successful login or registration, and whether the terms had to be accepted for it. */
    public static void trackLoginSuccess(int provider, boolean requiredTermsOfService, boolean registration) {
        LoginTracker.INSTANCE.trackActivity("success", registration ? "registration" : "login", provider);
        if (requiredTermsOfService) {
            LoginTracker.INSTANCE.trackConsent("terms_of_service", "accept");
        }
    }
}
