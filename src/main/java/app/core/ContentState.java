/*
 * Base state whose enabled flag is false unless a subclass overrides it.
 */
package app.core;

public abstract class ContentState {

    public boolean isEnabled() {
        return false;
    }
}
