package app.core;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.dradatro.android.me.lite.R;

/**
 * Binding of the merge layout view_paywall_buttons: its top-level views (tags 0 to 3: the three
 * offer groups and the bottom text) and the buttons and badges inside the groups, found by id. It
 * binds no variables.
 */
public class ViewPaywallButtonsBindingImpl extends PriceCardBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.view_paywall_buttons_primary_button, 4);
    sViewsWithIds.put(R.id.view_paywall_buttons_discount_badge, 5);
    sViewsWithIds.put(R.id.view_paywall_buttons_secondary_button, 6);
    sViewsWithIds.put(R.id.view_paywall_buttons_secondary_discount_badge, 7);
    sViewsWithIds.put(R.id.view_paywall_buttons_tertiary_button, 8);
  }

  @NonNull
  public final View[] rootViews;

  private long mDirtyFlags = -1;

  public ViewPaywallButtonsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View[] root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }

  private ViewPaywallButtonsBindingImpl(DataBindingComponent bindingComponent, View[] root, Object[] bindings) {
    super(bindingComponent, root[0], 0,
        (View) bindings[0], (SublineIconButton) bindings[4],
        (View) bindings[1], (SublineIconButton) bindings[6],
        (View) bindings[2], (SublineIconButton) bindings[8],
        (BubbleTextView) bindings[5], (BubbleTextView) bindings[7], (TextView) bindings[3]);
    this.rootViews = root;
    for (View view : root) {
      // The top-level views were found by their tags, so the tags are cleared once held.
      view.setTag(null);
    }
    setRootTag(root);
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
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }

  /** The layout declares no variables. */
  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
