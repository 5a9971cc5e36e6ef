/*
 * Base binding with no public view fields; it only passes the component, root and local field
 * count on to ViewDataBinding.
 */
package app.core;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

public abstract class EmptyBindingBase extends ViewDataBinding {
  protected EmptyBindingBase(DataBindingComponent bindingComponent, View root_, int localFieldCount
      ) {
    super(bindingComponent, root_, localFieldCount);
  }
}
