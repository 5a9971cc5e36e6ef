package app.core;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

/**
 * Binding of one month column of the bar chart: the bar with a text above and below it. Whether
 * the top text shows is the layout's topTextVisible variable.
 */
public abstract class MonthItemBinding extends ViewDataBinding {
  @NonNull
  public final View bar;
  @NonNull
  public final TextView topText;
  @NonNull
  public final TextView bottomText;

  protected boolean mTopTextVisible;

  protected MonthItemBinding(@Nullable DataBindingComponent bindingComponent, View root_, int localFieldCount,
      View bar, TextView topText, TextView bottomText) {
    super(bindingComponent, root_, localFieldCount);
    this.bar = bar;
    this.topText = topText;
    this.bottomText = bottomText;
  }

  public abstract void setTopTextVisible(boolean topTextVisible);

  public boolean getTopTextVisible() {
    return mTopTextVisible;
  }
}
