/*
 * Base binding for a paywall layout. It exposes six final view fields: the root FrameLayout, a
 * logo image, headline and subheadline text, an IconListView and a PriceCardView. A subclass
 * passes each view through the constructor, which stores them after handing the shared arguments
 * to ViewDataBinding.
 */
package app.core;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public abstract class PaywallBindingBase extends ViewDataBinding {
  @NonNull
  public final IconListView actionButton;
  @NonNull
  public final PriceCardView statusView;
  @NonNull
  public final TextView headlineText;
  @NonNull
  public final ImageView logoImage;
  @NonNull
  public final TextView subheadlineText;
  @NonNull
  public final FrameLayout rootLayout;
  /**
   * rootLayout is the first view parameter although its field is declared last, so subclasses must
   * pass the root before actionButton.
   */
  protected PaywallBindingBase(DataBindingComponent bindingComponent, View root_, int localFieldCount, FrameLayout rootLayout
      , IconListView actionButton, PriceCardView statusView, TextView headlineText
      , ImageView logoImage, TextView subheadlineText) {
    super(bindingComponent, root_, localFieldCount);
    this.rootLayout = rootLayout;
    this.actionButton = actionButton;
    this.statusView = statusView;
    this.headlineText = headlineText;
    this.logoImage = logoImage;
    this.subheadlineText = subheadlineText;
  }
}
