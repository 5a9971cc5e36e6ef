/*
 * Abstract base whose onCleared hook does nothing unless a subclass overrides it.
 */
package app.core;

public abstract class ViewModelBase {

    protected void onCleared() {
    }
}
