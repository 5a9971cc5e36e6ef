/*
 * Abstract data-binding class for the paywall price layout. inflate is the entry point:
 * DataBindingUtil inflates the layout and returns the concrete binding made for it. That binding
 * passes the views it found to the protected constructor, which stores each one in a public final
 * field, so callers reach the views without looking them up.
 */
package app.core;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dradatro.android.me.lite.R;

/**
 * Binding of the paywall's price buttons (view_paywall_buttons): up to three offers, each a group
 * with its button, two discount badges and a text below them.
 */
public abstract class PriceCardBinding extends ViewDataBinding {
  @NonNull
  public final View primaryGroup;
  @NonNull
  public final SublineIconButton primaryButton;
  @NonNull
  public final View secondaryGroup;
  @NonNull
  public final SublineIconButton secondaryButton;
  @NonNull
  public final View tertiaryGroup;
  @NonNull
  public final SublineIconButton tertiaryButton;
  @NonNull
  public final BubbleTextView discountBadge;
  @NonNull
  public final BubbleTextView secondaryDiscountBadge;
  @NonNull
  public final TextView bottomText;

  /**
   * localFieldCount is the number of observable fields the binding tracks, and it goes straight to
   * ViewDataBinding. The view arguments must follow the order of the parameters, because each one
   * is stored in the field of the same name.
   */
  protected PriceCardBinding(@Nullable DataBindingComponent bindingComponent, View root_, int localFieldCount,
      View primaryGroup, SublineIconButton primaryButton, View secondaryGroup,
      SublineIconButton secondaryButton, View tertiaryGroup, SublineIconButton tertiaryButton,
      BubbleTextView discountBadge, BubbleTextView secondaryDiscountBadge, TextView bottomText) {
    super(bindingComponent, root_, localFieldCount);
    this.primaryGroup = primaryGroup;
    this.primaryButton = primaryButton;
    this.secondaryGroup = secondaryGroup;
    this.secondaryButton = secondaryButton;
    this.tertiaryGroup = tertiaryGroup;
    this.tertiaryButton = tertiaryButton;
    this.discountBadge = discountBadge;
    this.secondaryDiscountBadge = secondaryDiscountBadge;
    this.bottomText = bottomText;
  }

  /**
   * When attachToRoot is false, the inflated view is not added to root, and root only supplies the
   * layout parameters. DataBindingUtil.inflate is generic, so its result is returned as this type.
   */
  @NonNull
  public static PriceCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.view_paywall_buttons, root, attachToRoot);
  }
}
