/*
 * Base binding exposing one final field, divider, the DividerView that a subclass passes in as the
 * layout's only bound view.
 */
package app.core;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;

public abstract class DividerBindingBase extends ViewDataBinding {
  @NonNull
  public final DividerView divider;
  protected DividerBindingBase(DataBindingComponent bindingComponent, View root_, int localFieldCount
      , DividerView divider) {
    super(bindingComponent, root_, localFieldCount);
    this.divider = divider;
  }
}
