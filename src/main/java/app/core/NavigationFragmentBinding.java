/*
 * Data-binding class for a layout with two bound views: a LinearLayout kept as contentLayout and a
 * FrameLayout handed to the FrameBinding superclass. mapBindings fills a two-slot array, with slot
 * 1 found through the id registered in sViewsWithIds. The constructor then clears contentLayout's
 * tag, sets the root tag and marks everything dirty. There are no variables to bind, so the
 * dirty-flag methods only track whether a rebind is pending, guarded by synchronizing on this.
 */
package app.core;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class NavigationFragmentBinding extends FrameBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Maps the view with id ResourceIds.ResIdsSetC.resIdC to binding slot 1, which the private
        // constructor casts to FrameLayout; a view of another type at that id would throw
        // ClassCastException.
        sViewsWithIds.put(app.core.ResourceIds.ResIdsSetC.resIdC, 1);
    }

    @NonNull
    private final LinearLayout contentLayout;
    /**
     * Starts at -1, with all bits set, so hasPendingBindings reports true even before the
     * constructor's invalidateAll runs.
     */
    private long mDirtyFlags = -1L;

    public NavigationFragmentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        // The 2 is the slot count of the bindings array and matches the indexes 0 and 1 that the
        // private constructor reads.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 2, sIncludes, sViewsWithIds));
    }

    private NavigationFragmentBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, 0, (FrameLayout) bindings[1]);
        // Slot 0 must hold a LinearLayout, or this cast throws ClassCastException.
        this.contentLayout = (LinearLayout) bindings[0];
        this.contentLayout.setTag(null);
        setRootTag(view);
        // Marks the binding dirty and requests a rebind, so a first binding pass is requested
        // right after construction.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any non-zero value makes hasPendingBindings true; 1 is enough because there is only
            // one thing to rebind.
            this.mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // Reads and zeroes the flags under the lock. A concurrent invalidateAll therefore
            // lands either before this and is consumed, or after it and leaves the binding dirty
            // again.
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
    }
}
