package app.core;

/**
 * One image request as the producers see it: the request itself, its tag, target and caller data,
 * with flags that listeners are told about when they change.
 */
public interface Cancellable {

    ImageRequest getRequest();

    String getTag();

    RequestTarget getTarget();

    Object getData();

    ImageRequest.RequestType getType();

    boolean isActive();

    RequestState getState();

    boolean isCancelable();

    void addListener(RequestStateListener listener);
}
