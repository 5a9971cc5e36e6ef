/*
 * Data binding for a leaderboard row layout whose root is a FrameLayout. It maps the layout's
 * views into an array and hands the button, frame, two labels and crop image to the
 * ContentBinding2 base. It has no bound variables, so the dirty flags only record whether a rebind
 * is pending, and executeBindings just clears them.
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

public class LeaderboardRowBinding extends ContentBinding2 {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;


    static {
        sIncludes = null;
        // Maps view ids to slots in the bindings array. Slot 0 is the root, so these slots start
        // at 1 and the array length passed to mapBindings is 6.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewResourceIds.Views.frame, 1);
        sViewsWithIds.put(ViewResourceIds.Views.cropView, 2);
        sViewsWithIds.put(ViewResourceIds.Views.label1, 3);
        sViewsWithIds.put(ViewResourceIds.Views.label2, 4);
        sViewsWithIds.put(ViewResourceIds.Views.button, 5);
    }

    @NonNull
    private final FrameLayout mRoot;

    /**
     * Starts at -1, with all bits set, so a new binding reports pending work. invalidateAll then
     * narrows it to the single bit 0x1.
     */
    private long mDirtyFlags = -1;

    public LeaderboardRowBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }


    private LeaderboardRowBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (SublineIconButton) bindings[5]
                , (FrameLayout) bindings[1]
                , (TextView) bindings[4]
                , (CropImageView) bindings[2]
                , (TextView) bindings[3]
        );
        this.mRoot = (FrameLayout) bindings[0];
        // Clears the tag on the root layout before setRootTag stores this binding on the root
        // view.
        this.mRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
