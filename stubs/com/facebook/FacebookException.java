// Stand-in for the Facebook SDK's FacebookException (Facebook sign-in is a host not rebuilt here; no registry serves an SDK
// that this build can use).
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException() {
        super();
    }

    public FacebookException(String message) {
        super(message);
    }

    public FacebookException(String message, Throwable cause) {
        super(message, cause);
    }

    public FacebookException(Throwable cause) {
        super(cause);
    }
}
