/*
 * Hooks around binding a ViewDataBinding. By default binding is always allowed, and the bound and
 * unbound events do nothing.
 */
package app.core;

import android.databinding.ViewDataBinding;

public abstract class BindingCallback<T extends ViewDataBinding> {

    public boolean canBind(T binding) {
        return true;
    }

    public void onBound(T binding) {
    }

    public void onUnbound(T binding) {
    }
}
