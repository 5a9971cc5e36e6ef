// Stand-in for the Facebook SDK's FacebookAuthorizationException (Facebook sign-in is a host not rebuilt here; no registry serves an SDK
// that this build can use).
package com.facebook;

public class FacebookAuthorizationException extends FacebookException {
    public FacebookAuthorizationException() {
        super();
    }

    public FacebookAuthorizationException(String message) {
        super(message);
    }

    public FacebookAuthorizationException(String message, Throwable cause) {
        super(message, cause);
    }
}
