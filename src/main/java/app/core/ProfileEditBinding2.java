/*
 * Binds the profile edit layout's views into the toolbar binding base and tracks whether a rebind
 * is pending. The constructor maps five view slots, hands them to the base class and marks
 * everything dirty. executeBindings only clears that mark and applies no values.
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
import com.dradatro.android.me.lite.R;

public class ProfileEditBinding2 extends ToolbarBindingBase {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    /**
     * Starts at -1, with every bit set, so a binding counts as pending even before invalidateAll
     * runs. Any nonzero value means pending.
     */
    private             long  mDirtyFlags = -1L;

    public ProfileEditBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a five-slot array. Slots 1 to 4 come from the id table in the static
        // block, and slot 0 is cast to FrameLayout.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private ProfileEditBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed in the order 1, 2, 4, 3. The base class therefore gets labelFive and
        // weightSection as CropImageViews, then progressIndicator before rootLayout as TextViews.
        super(bindingComponent, root, 0, (FrameLayout) bindings[0],
                (CropImageView) bindings[1],
                (CropImageView) bindings[2],
                (TextView) bindings[4],
                (TextView) bindings[3]);
        this.frameContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The flag is set, read and cleared under the same lock in invalidateAll,
            // hasPendingBindings and executeBindings.
            this.mDirtyFlags = 1L;
        }

        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags == 0L) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            // Resetting to zero makes hasPendingBindings return false until invalidateAll runs
            // again.
            this.mDirtyFlags = 0L;
        }
    }

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.labelFive, 1);
        sViewsWithIds.put(R.id.weightSection, 2);
        sViewsWithIds.put(R.id.rootLayout, 3);
        sViewsWithIds.put(R.id.progressIndicator, 4);
    }

}
