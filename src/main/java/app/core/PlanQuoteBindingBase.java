/*
 * Base binding for a quote item. It exposes two final TextView fields, titleText and subtitleText,
 * and one ImageView, iconImage, all stored as a subclass passes them in.
 */
package app.core;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public abstract class PlanQuoteBindingBase extends ViewDataBinding {
  @NonNull
  public final TextView titleText;
  @NonNull
  public final TextView subtitleText;
  @NonNull
  public final ImageView iconImage;
  /**
   * Both TextView parameters share a type, so swapped arguments would compile but bind the wrong
   * views.
   */
  protected PlanQuoteBindingBase(DataBindingComponent bindingComponent, View root_, int localFieldCount
      , TextView titleText, TextView subtitleText, ImageView iconImage) {
    super(bindingComponent, root_, localFieldCount);
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.iconImage = iconImage;
  }
}
