/*
 * Links the privacy web view layout to data binding. The constructor maps the one bound view, ties
 * the root to this binding and marks it dirty. The base class later runs executeBindings, which
 * only resets the flag. Every read and write of the flag holds this binding's lock.
 */
package app.core;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

/**
 * Binding of activity_privacy_web_view. The layout binds no variables; it holds its root only.
 */
public class PrivacyWebViewBinding extends ViewDataBinding {

  @NonNull
  public final View rootView;

  /**
   * Starts at -1, with all bits set, so a rebind counts as pending until the first
   * executeBindings.
   */
  private long mDirtyFlags = -1;

  public PrivacyWebViewBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings collects one view, and index 0 is the root itself.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, null));
  }

  private PrivacyWebViewBinding(DataBindingComponent bindingComponent, View root_, Object[] bindings) {
    super(bindingComponent, root_, 0);
    this.rootView = (View) bindings[0];
    this.rootView.setTag(null);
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
        // Any set bit means executeBindings has not run since the last invalidateAll.
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public void executeBindings() {
    // Nothing is bound; the dirty flags are only cleared.
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
