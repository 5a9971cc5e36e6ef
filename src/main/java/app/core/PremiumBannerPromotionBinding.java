/*
 * Data-binding class for a layout with a root FrameLayout and one included status row. It declares
 * no bindable variables, so a rebind only clears the dirty flag. The static block maps the row's
 * view id to slot 1 of the bound views, and the root takes slot 0.
 */
package app.core;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

public class PremiumBannerPromotionBinding extends StatusRowOnlyBindingBase {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final FrameLayout promotionCardView;
    /**
     * Nonzero means a rebind is pending. It is read and written only inside synchronized blocks on
     * this instance.
     */
    private long mDirtyFlags;

    public PremiumBannerPromotionBinding(@Nullable DataBindingComponent component, @NonNull View view) {
        // mapBindings fills a two-slot array. Slot 0 is the root frame and slot 1 is the view
        // found by the id registered in sViewsWithIds.
        this(component, view, mapBindings(component, view, 2, sIncludes, sViewsWithIds));
    }

    private PremiumBannerPromotionBinding(DataBindingComponent component, View root, Object[] views) {
        // Slot 1 is cast to StatusRow and passed to the base class, so the layout must place a
        // StatusRow at that id.
        super(component, root, 0, (StatusRow) views[1]);
        this.mDirtyFlags = -1L;
        this.promotionCardView = (FrameLayout) views[0];
        this.promotionCardView.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and requests a rebind, so the first frame runs executeBindings
        // once.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The single flag bit is the only dirty state, because no variables are bound.
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void executeBindings() {
        // Clears the flags under the lock. The read value is not used, since there is nothing to
        // bind.
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Registers the banner view id under index 1, matching the views[1] cast in the
        // constructor.
        sViewsWithIds.put(com.dradatro.android.me.lite.R.id.premium_banner_promotion_cv, 1);
    }
}
