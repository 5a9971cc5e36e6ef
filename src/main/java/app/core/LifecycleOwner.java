package app.core;

import android.arch.lifecycle.Lifecycle;
import android.support.annotation.NonNull;

/**
 * Lifecycle owner component.
 */
public interface LifecycleOwner extends android.arch.lifecycle.LifecycleOwner {
    /**
     * Returns the Lifecycle of the provider.
     *
     * @return The lifecycle of the provider.
     */
    @NonNull
    Lifecycle getLifecycle();
}
