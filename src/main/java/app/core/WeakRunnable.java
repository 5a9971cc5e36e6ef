/*
 * Runnable base class that holds its referent weakly. getReferent returns null once the referent
 * has been collected, so subclasses must handle null.
 */
package app.core;

import java.lang.ref.WeakReference;

public abstract class WeakRunnable<T> implements Runnable {

    private final WeakReference<T> reference;

    public WeakRunnable(T referent) {
        reference = new WeakReference<T>(referent);
    }

    public T getReferent() {
        return reference.get();
    }
}
