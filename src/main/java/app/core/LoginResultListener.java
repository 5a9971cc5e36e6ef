package app.core;

/**
 * Outcome of a login-provider or user request: the HTTP status with the response payload, or the
 * status, the exception and the server's error message.
 */
public interface LoginResultListener {

    void onSuccess(int status, Object payload);

    void onError(int status, Exception exception, String message);
}
