/*
 * Binds the paywall layout, which has no binding expressions. The constructor maps six views by
 * slot, passes them to the base, clears the root's tag, registers the binding and schedules one
 * pass. After that, the dirty flags only record whether that pass has run.
 */
package app.core;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradatro.android.me.lite.R;

public class PaywallBindingImpl extends PaywallBindingBase  {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
      sIncludes = null;
      // Slots 1 to 5 are looked up by resource id; slot 0 is not listed and holds the root.
      sViewsWithIds = new SparseIntArray();
      sViewsWithIds.put(R.id.paywall_premium_logo, 1);
      sViewsWithIds.put(R.id.paywall_headline, 2);
      sViewsWithIds.put(R.id.paywall_subheadline, 3);
      sViewsWithIds.put(R.id.paywall_bulletlist, 4);
      sViewsWithIds.put(R.id.paywall_buttons, 5);
  }

  private long mDirtyFlags = -1;
  public PaywallBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Six slots: the root plus the five id-mapped views.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }
  private PaywallBindingImpl(DataBindingComponent bindingComponent, View root_, Object[] bindings) {
    // The casts follow the base constructor's order, not slot order. For example, bindings[4]
    // becomes actionButton and bindings[5] becomes statusView, so a change to the id table must be
    // mirrored here.
    super(bindingComponent, root_, 0
        , (FrameLayout) bindings[0]
        , (IconListView) bindings[4]
        , (PriceCardView) bindings[5]
        , (TextView) bindings[2]
        , (ImageView) bindings[1]
        , (TextView) bindings[3]
        );
    this.rootLayout.setTag(null);
    setRootTag(root_);
    // Schedules the one pass; because nothing is bound, it only clears the flags.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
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
}
