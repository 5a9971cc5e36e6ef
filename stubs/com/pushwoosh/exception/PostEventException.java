// Stand-in for the Pushwoosh SDK': posting an in-app event failed.
package com.pushwoosh.exception;

public class PostEventException extends PushwooshException {
    public PostEventException(String message) {
        super(message);
    }
}
