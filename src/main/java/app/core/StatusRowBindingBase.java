/*
 * Base binding exposing one final field, statusRow, which holds the StatusRow a subclass passes in
 * after the shared ViewDataBinding arguments.
 */
package app.core;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;

public abstract class StatusRowBindingBase extends ViewDataBinding {
  @NonNull
  public final StatusRow statusRow;
  protected StatusRowBindingBase(DataBindingComponent bindingComponent, View root_, int localFieldCount
      , StatusRow statusRow) {
    super(bindingComponent, root_, localFieldCount);
    this.statusRow = statusRow;
  }
}
