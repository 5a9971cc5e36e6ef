/*
 * The base data binding for a row made of a container, a divider and a text label. Subclasses
 * store the text in the protected field and apply it to the label when bindings execute.
 */
package app.core;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class ItemBinding extends ViewDataBinding {

    /**
     * Written by setText in the subclass and read when bindings execute; starts as null.
     */
    protected String text;
    /**
     * Exposed so callers can show or hide the divider; nothing in this class sets it.
     */
    @NonNull
    public final View divider;

    @NonNull
    public final LinearLayout container;

    @NonNull
    public final TextView label;

    protected ItemBinding(DataBindingComponent bindingComponent,
                          View root,
                          int localFieldCount,
                          View divider,
                          LinearLayout container,
                          TextView label) {
        super(bindingComponent, root, localFieldCount);
        this.divider = divider;
        this.container = container;
        this.label = label;
    }

    /**
     * Implementations must schedule a rebind so the new text reaches the label.
     */
    public abstract void setText(@Nullable String text);

}
