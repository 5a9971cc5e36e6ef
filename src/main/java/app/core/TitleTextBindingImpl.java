/*
 * Binds a layout with a root LinearLayout and two TextViews, and no binding expressions. The
 * constructor maps three slots, passes the texts to the base and keeps the root privately. It then
 * clears the root's tag, registers the binding and schedules one pass, after which the dirty flags
 * only show whether that pass has run.
 */
package app.core;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pushwoosh.R;

public class TitleTextBindingImpl extends TitleTextBindingBase  {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
      sIncludes = null;
      // These ids come from the imported R class: slot 1 is R.id.title and slot 2 is R.id.text,
      // and slot 0 is the root LinearLayout.
      sViewsWithIds = new SparseIntArray();
      sViewsWithIds.put(R.id.title, 1);
      sViewsWithIds.put(R.id.text, 2);
  }
  // views
  @NonNull
  private final LinearLayout textContainer;

  private long mDirtyFlags = -1;
  public TitleTextBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  private TitleTextBindingImpl(DataBindingComponent bindingComponent, View root_, Object[] bindings) {
    // firstText receives slot 2, the R.id.text view, and secondText receives slot 1, the
    // R.id.title view.
    super(bindingComponent, root_, 0
        , (TextView) bindings[2]
        , (TextView) bindings[1]
        );
    // The base has no field for the root, so it is kept privately here.
    this.textContainer = (LinearLayout) bindings[0];
    this.textContainer.setTag(null);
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
