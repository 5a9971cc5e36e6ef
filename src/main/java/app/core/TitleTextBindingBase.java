/*
 * Base binding exposing two final TextView fields, firstText and secondText, stored in the order a
 * subclass passes them. Because both have the same type, swapped arguments would still compile.
 */
package app.core;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

public abstract class TitleTextBindingBase extends ViewDataBinding {
  @NonNull
  public final TextView firstText;
  @NonNull
  public final TextView secondText;
  protected TitleTextBindingBase(DataBindingComponent bindingComponent, View root_, int localFieldCount
      , TextView firstText, TextView secondText) {
    super(bindingComponent, root_, localFieldCount);
    this.firstText = firstText;
    this.secondText = secondText;
  }
}
