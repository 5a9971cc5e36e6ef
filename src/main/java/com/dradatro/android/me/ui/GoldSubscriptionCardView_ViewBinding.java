/*
 * Fills the two text fields of a GoldSubscriptionCardView from a source view and clears them on
 * unbind. Each lookup fails when its id is missing or not a TextView, and unbind may run only
 * once; a second call throws IllegalStateException because the target is already null.
 */
package com.dradatro.android.me.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradatro.android.me.lite.R;

public class GoldSubscriptionCardView_ViewBinding implements Unbinder {
  private GoldSubscriptionCardView target;

  @UiThread
  public GoldSubscriptionCardView_ViewBinding(GoldSubscriptionCardView target, View source) {
    this.target = target;

    target.goldSubscriptionPurchasedText = Utils.findRequiredViewAsType(source, R.id.view_gold_subscription_purchased, "field 'goldSubscriptionPurchasedText'", TextView.class);
    target.goldSubscriptionPurchasedDateText = Utils.findRequiredViewAsType(source, R.id.view_gold_subscription_purchased_date, "field 'goldSubscriptionPurchasedDateText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoldSubscriptionCardView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.goldSubscriptionPurchasedText = null;
    target.goldSubscriptionPurchasedDateText = null;
  }
}
