package app.core;

import android.databinding.ViewDataBinding;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;

/**
 * A row of a data-bound list: it names its layout, and binds its data into the binding that the
 * list inflated from that layout.
 *
 * @param <T> the binding class of the layout
 */
public abstract class BindableItem<T extends ViewDataBinding> {

    @LayoutRes
    public abstract int getLayoutRes();

    public abstract void bind(@NonNull T binding, int position);
}
