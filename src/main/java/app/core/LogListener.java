package app.core;

/**
 * Receives what the push SDK (PushManager) logs: its messages and the errors it meets. The id is
 * the log category the entry belongs to.
 */
public interface LogListener {
    void onError(String id, Exception error);

    void onMessage(String id, String message);
}
