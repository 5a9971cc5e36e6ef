/*
 * Base binding holding five views of a toolbar layout: a FrameLayout, two CropImageView buttons
 * and two labels. A subclass resolves the views and passes them to the constructor, which stores
 * each one in a public final field.
 */
package app.core;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public abstract class ToolbarBindingBase extends ViewDataBinding
{
    @NonNull
    public final FrameLayout frameContainer;
    @NonNull
    public final CropImageView firstButton;
    @NonNull
    public final CropImageView secondButton;
    @NonNull
    public final TextView firstLabel;
    @NonNull
    public final TextView secondLabel;

    /**
     * The two buttons share a type, as do the two labels, so swapped arguments still compile; the
     * argument order must match the parameter order.
     */
    protected ToolbarBindingBase(final DataBindingComponent bindingComponent, final View root, final int localFieldCount, final FrameLayout frameContainer, final CropImageView firstButton, final CropImageView secondButton, final TextView firstLabel, final TextView secondLabel) {
        super(bindingComponent, root, localFieldCount);
        this.frameContainer = frameContainer;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.firstLabel = firstLabel;
        this.secondLabel = secondLabel;
    }
}
