/*
 * Concrete binding that resolves the layout's views once and passes them to ContentBinding. The
 * layout binds no variables, so the dirty-flag bookkeeping only records that a rebind was
 * requested, and executeBindings merely clears it.
 */
package app.core;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import com.dradatro.android.me.lite.R;

public class ContentBindingImpl extends ContentBinding 
{

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

  @Nullable
    private static final SparseIntArray viewIds;
    static 
    {
        viewIds = new SparseIntArray();
        // Each id maps to its slot in the bindings array: rootLayout to slot 1 and contentView to
        // slot 2, while slot 0 holds the root FrameLayout itself, hence the array size of 3 passed
        // to mapBindings.
        viewIds.put(R.id.rootLayout, 1);
        viewIds.put(R.id.contentView, 2);
    }
  // views
  @NonNull
    private final FrameLayout mainLayout;

    /**
     * All bits are set until the constructor's invalidateAll narrows this to 1.
     */
    private long dirtyFlags = -1L;

    public ContentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) 
    {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, includedLayouts, viewIds));
    }

    private ContentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields: there are no observables for the base class to track.
        super(bindingComponent, root, 0
            , (NavigationBar) bindings[2]
            , (FrameLayout) bindings[1]
            );
            
        this.mainLayout = (FrameLayout) bindings[0];
        this.mainLayout.setTag(null);
        this.setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll()
    {
        synchronized(this) 
        {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings()
    {
        synchronized(this) 
        {
            // Any non-zero flag, including the initial 1 from invalidateAll, counts as pending
            // until executeBindings resets it.
            if (dirtyFlags != 0) 
            {
                return true;
            }
        }
        return false;
    }

    @Override
    public void executeBindings()
    {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are read and cleared under the lock, so a concurrent invalidateAll is not
            // lost; nothing else runs because there are no bound expressions.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

}
