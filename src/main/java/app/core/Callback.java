package app.core;

/**
 * Result callback of the notification inbox: the result on success, the exception otherwise.
 */
public interface Callback {

    void onSuccess(Object result);

    void onError(Exception e);
}
