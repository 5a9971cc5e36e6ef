/*
 * Base binding for a layout whose one bound view is an IconListView, exposed as the final field
 * actionButton and set by a subclass through the constructor.
 */
package app.core;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;

public abstract class ButtonBindingBase extends ViewDataBinding {
  @NonNull
  public final IconListView actionButton;
  protected ButtonBindingBase(DataBindingComponent bindingComponent, View root_, int localFieldCount
      , IconListView actionButton) {
    super(bindingComponent, root_, localFieldCount);
    this.actionButton = actionButton;
  }
}
