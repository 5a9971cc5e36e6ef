/*
 * Callback pair: onTick takes a millisecond value, and onFinished takes no arguments.
 */
package app.core;

public interface TimeListener {
    void onTick(long millis);
    void onFinished();
}
