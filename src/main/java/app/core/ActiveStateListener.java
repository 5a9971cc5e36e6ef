/*
 * Callback for changes in whether the React Native content is active.
 */
package app.core;

public interface ActiveStateListener {
    void onReactActiveChanged(boolean active);
}
