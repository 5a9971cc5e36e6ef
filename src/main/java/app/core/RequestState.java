package app.core;

/**
 * The priority of an image request; a request holder reports a change to its listeners.
 */
public enum RequestState {
    LOW,
    MEDIUM,
    HIGH
}
