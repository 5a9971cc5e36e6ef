/*
 * Callback run when ReactManager resets its state.
 */
package app.core;

public interface ResetListener {
    void onReset();
}
