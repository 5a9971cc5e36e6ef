/*
 * Base binding exposing one final field, recyclerView, which holds the RecyclerView a subclass
 * passes in after the shared ViewDataBinding arguments.
 */
package app.core;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class RecyclerBindingBase extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;
  protected RecyclerBindingBase(DataBindingComponent bindingComponent, View root_, int localFieldCount
      , RecyclerView recyclerView) {
    super(bindingComponent, root_, localFieldCount);
    this.recyclerView = recyclerView;
  }
}
