/*
 * Binds a layout whose root FrameLayout holds one text view, and tracks pending work in a dirty
 * bit. The constructor maps both views, clears the root tag, links the root to this binding and
 * marks everything dirty. executeBindings then takes and clears the flags under the same lock, but
 * it changes no view.
 */
package app.core;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class BulletListHeaderBinding extends AbstractTextViewBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    /**
     * Starts with every bit set, so the binding counts as pending even before invalidateAll runs.
     */
    private long mDirtyFlags = -1;

    public BulletListHeaderBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Asks for two slots. Slot 0 is cast to the root FrameLayout, and slot 1 is filled from
        // the id registered in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private BulletListHeaderBinding(DataBindingComponent bindingComponent,
	                                View root,
	                                Object[] boundView) {
        super(bindingComponent, root, 0, (TextView)boundView[1]);
        this.rootLayout = (FrameLayout) boundView[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.dradatro.android.me.lite.R.id.bullet_list_header_text, 1);
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    private final FrameLayout rootLayout;
}
