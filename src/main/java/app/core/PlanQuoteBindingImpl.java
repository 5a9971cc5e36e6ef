/*
 * Binds a quote item layout with no binding expressions. The constructor maps four slots, passes
 * the two texts and the image to the base, and keeps the root LinearLayout in a private field. It
 * then clears the root's tag, registers the binding and schedules one pass, after which the dirty
 * flags only show whether that pass has run.
 */
package app.core;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradatro.android.me.lite.R;

public class PlanQuoteBindingImpl extends PlanQuoteBindingBase  {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
      sIncludes = null;
      // Ids for slots 1 to 3; slot 0 is the root LinearLayout.
      sViewsWithIds = new SparseIntArray();
      sViewsWithIds.put(R.id.item_plan_quote_image, 1);
      sViewsWithIds.put(R.id.item_plan_quote, 2);
      sViewsWithIds.put(R.id.item_plan_quote_author, 3);
  }
  // views
  @NonNull
  private final LinearLayout quoteContainer;

  private long mDirtyFlags = -1;
  public PlanQuoteBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  private PlanQuoteBindingImpl(DataBindingComponent bindingComponent, View root_, Object[] bindings) {
    // titleText receives slot 2 (item_plan_quote), subtitleText receives slot 3
    // (item_plan_quote_author) and iconImage receives slot 1 (item_plan_quote_image).
    super(bindingComponent, root_, 0
        , (TextView) bindings[2]
        , (TextView) bindings[3]
        , (ImageView) bindings[1]
        );
    // The base has no field for the root, so it is kept privately here.
    this.quoteContainer = (LinearLayout) bindings[0];
    this.quoteContainer.setTag(null);
    setRootTag(root_);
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
