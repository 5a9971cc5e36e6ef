/*
 * Binds one icon row. setText and setIcon store their value, set a dirty bit and request a rebind.
 * executeBindings later writes only the changed values to the label and the image view. The dirty
 * flags are read and cleared together under the object's lock, so a bit set by a setter is either
 * seen in the current pass or kept for the next one.
 */
package app.core;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Binding of list_item_icon, one row of an icon list (IconItem): the icon and the text, applied
 * to their views at the next executeBindings.
 */
public class ListItemIconBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * All three views are non-null and fixed for the binding's life.
     */
    @NonNull
    public final LinearLayout container;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final TextView label;

    @Nullable
    private String text;

    @Nullable
    private Drawable iconDrawable;

    /**
     * Bit 0x1 marks the text changed, 0x2 the icon and 0x4 a full invalidate. Starting at -1
     * counts everything as pending.
     */
    private long mDirtyFlags = -1;

    public ListItemIconBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects the root's 3 tagged views in the order the private constructor
        // casts them.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, null));
    }

    private ListItemIconBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.container = (LinearLayout) bindings[0];
        this.icon = (ImageView) bindings[1];
        this.label = (TextView) bindings[2];
        // Clears the tags used to locate these views during mapping.
        this.container.setTag(null);
        this.icon.setTag(null);
        this.label.setTag(null);
        setRootTag(root);
        // Marks everything dirty, so the first executeBindings writes both text and icon even if
        // neither setter was called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Replaces rather than ORs the flags; 0x4 alone selects both views in executeBindings.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until the first executeBindings, and again after any setter.
            return mDirtyFlags != 0;
        }
    }

    public void setText(@Nullable String text) {
        this.text = text;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.text);
        super.requestRebind();
    }

    public void setIcon(@Nullable Drawable icon) {
        this.iconDrawable = icon;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.iconDrawable);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Any other id returns false, telling the caller this layout has no such variable.
        if (BR.text == variableId) {
            setText((String) variable);
            return true;
        }
        if (BR.iconDrawable == variableId) {
            setIcon((Drawable) variable);
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are bound, so no field change triggers a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        // 0x5 means text or full invalidate: with flags 0x4 both tests pass, with 0x1 only the
        // label is written.
        if ((dirtyFlags & 0x5L) != 0) {
            TextViewBindingAdapter.setText(this.label, text);
        }
        // 0x6 means icon or full invalidate.
        if ((dirtyFlags & 0x6L) != 0) {
            this.icon.setImageDrawable(iconDrawable);
        }
    }
}
