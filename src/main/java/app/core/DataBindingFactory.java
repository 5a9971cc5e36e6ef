/*
 * Creates an ActivityBindingDelegate for the given layout resource id, typed to the caller's
 * binding class.
 */
package app.core;

import android.databinding.ViewDataBinding;
import android.support.annotation.LayoutRes;

public final class DataBindingFactory {
    public static final <T extends ViewDataBinding> ActivityBindingDelegate<T> createBinding(@LayoutRes int layoutResourceId) {
        return new ActivityBindingDelegate<>(layoutResourceId);
    }
}
