/*
 * Data binding for a layout that binds no variables. The constructor maps the one root view,
 * clears its tag and calls invalidateAll, which sets the dirty flag and requests a rebind;
 * executeBindings only resets that flag.
 */
package app.core;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

/**
 * Binding of include_toolbar_binding (the themes module's layout). The layout binds no variables;
 * it holds its root only.
 */
public class IncludeToolbarBindingImpl extends ViewDataBinding {

  @NonNull
  public final View rootView;

  /**
   * Starting at -1 makes hasPendingBindings true even before invalidateAll sets the flag to 1.
   */
  private long mDirtyFlags = -1;

  public IncludeToolbarBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // A count of 1 with no includes or view IDs gives an array whose only entry, index 0, is the
    // root.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, null));
  }

  private IncludeToolbarBindingImpl(DataBindingComponent bindingComponent, View root_, Object[] bindings) {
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
        return mDirtyFlags != 0;
    }
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
