/*
 * Tracks one image request's activity, state, cancelable and started flags and informs registered
 * listeners of changes. Each mutator updates a flag under the object's lock and returns a copy of
 * the listener list, or null when the value did not change. The caller passes that copy to a
 * static notify method, which calls listeners outside the lock and does nothing for null; start
 * pairs markStarted with notifyStart in this way.
 */
package app.core;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"WeakerAccess", "unused"})
public class RequestHolder implements Cancellable {
    private final ImageRequest.RequestType type;
    private boolean active;
    private RequestState state;
    private boolean cancelable;
    private boolean started;
    private final RequestTarget target;
    private final String tag;
    private final Object data;
    private final ImageRequest request;

    // Guarded by this object's lock and only handed out as copies, so listeners can be called
    // while others are being added.
    private final List<RequestStateListener> listeners = new ArrayList<>();

    public RequestHolder(ImageRequest request, String tag, RequestTarget target, Object data, ImageRequest.RequestType type, boolean active, boolean cancelable, RequestState state) {
        this.request = request;
        this.tag = tag;
        this.target = target;
        this.data = data;
        this.type = type;
        this.active = active;
        this.state = state;
        this.cancelable = cancelable;
        this.started = false;
    }

    @Override
    public ImageRequest getRequest() {
        return request;
    }

    @Override
    public String getTag() {
        return tag;
    }

    @Override
    public RequestTarget getTarget() {
        return target;
    }

    @Override
    public Object getData() {
        return data;
    }

    @Override
    public ImageRequest.RequestType getType() {
        return type;
    }

    @Override
    public synchronized boolean isActive() {
        return active;
    }

    @Override
    public synchronized RequestState getState() {
        return state;
    }

    @Override
    public synchronized boolean isCancelable() {
        return cancelable;
    }

    @Override
    public void addListener(RequestStateListener listener) {
        // Adding and reading started under one lock means each listener gets onStart exactly once:
        // added before markStarted, it is in that snapshot and start is false here; added after,
        // it is missing from the snapshot and start is true.
        boolean start;
        synchronized (this) {
            listeners.add(listener);
            start = started;
        }

        if (start) {
            // Called outside the lock so a listener's callback cannot block other threads on this
            // holder.
            listener.onStart();
        }
    }

    public void start() {
        notifyStart(markStarted());
    }

    // Only the first call returns listeners; later calls return null so onStart is not sent twice.
    public synchronized List<RequestStateListener> markStarted() {
        if (started) {
            return null;
        }
        started = true;
        return new ArrayList<>(listeners);
    }

    public synchronized List<RequestStateListener> setActive(boolean active) {
        // Setting the current value returns null, so no listener is notified for a non-change; the
        // same holds in the three setters below.
        if (active == this.active) {
            return null;
        }
        this.active = active;
        return new ArrayList<>(listeners);
    }

    public synchronized List<RequestStateListener> setState(RequestState state) {
        if (state == this.state) {
            return null;
        }
        this.state = state;
        return new ArrayList<>(listeners);
    }

    public synchronized List<RequestStateListener> setCancelable(boolean cancelable) {
        if (cancelable == this.cancelable) {
            return null;
        }
        this.cancelable = cancelable;
        return new ArrayList<>(listeners);
    }

    // A null list means nothing changed, so no listener is called; the same applies to the other
    // notify methods.
    public static void notifyStart(List<RequestStateListener> listeners) {
        if (listeners == null) {
            return;
        }

        for (RequestStateListener listener : listeners) {
            listener.onStart();
        }
    }

    public static void notifyStop(List<RequestStateListener> listeners) {
        if (listeners == null) {
            return;
        }

        for (RequestStateListener listener : listeners) {
            listener.onStop();
        }
    }

    public static void notifyPause(List<RequestStateListener> listeners) {
        if (listeners == null) {
            return;
        }

        for (RequestStateListener listener : listeners) {
            listener.onPause();
        }
    }

    public static void notifyResume(List<RequestStateListener> listeners) {
        if (listeners == null) {
            return;
        }

        for (RequestStateListener listener : listeners) {
            listener.onResume();
        }
    }
}
