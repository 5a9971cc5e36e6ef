// Stand-in for the Google Now authentication library (no registry serves it, and the service no
// longer exists): Google Now is disabled for every user, so an auth code is never issued.
package com.google.android.now;

import android.content.Context;

public class NowAuthService {
    private NowAuthService() {
    }

    public static String getAuthCode(Context context, String clientId)
            throws DisabledException, HaveTokenAlreadyException, TooManyRequestsException, UnauthorizedException {
        throw new DisabledException("Google Now is not available");
    }

    public static class DisabledException extends Exception {
        public DisabledException(String message) {
            super(message);
        }
    }

    public static class HaveTokenAlreadyException extends Exception {
        private final String accessToken;

        public HaveTokenAlreadyException(String accessToken) {
            super("Already have an access token");
            this.accessToken = accessToken;
        }

        public String getAccessToken() {
            return accessToken;
        }
    }

    public static class TooManyRequestsException extends Exception {
        public TooManyRequestsException(String message) {
            super(message);
        }
    }

    public static class UnauthorizedException extends Exception {
        public UnauthorizedException(String message) {
            super(message);
        }
    }
}
