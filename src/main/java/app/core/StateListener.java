/*
 * Callback with no arguments, used for a general state-changed notification.
 */
package app.core;

public interface StateListener {
    void onStateChanged();
}
