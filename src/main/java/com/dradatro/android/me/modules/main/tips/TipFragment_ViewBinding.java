/*
 * Binds the eleven tip card views into TipFragment's package-level fields and nulls them on
 * unbind. Four of them are bound as plain Views, so only their presence is checked, while the rest
 * are checked against TextView, ImageView or Button. The fragment's onViewCreated and onResume
 * rely on these fields being set, so this constructor must run before them.
 */
package com.dradatro.android.me.modules.main.tips;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradatro.android.me.lite.R;

public class TipFragment_ViewBinding implements Unbinder {
  private TipFragment target;

  @UiThread
  public TipFragment_ViewBinding(TipFragment target, View source) {
    this.target = target;

    // The card, header, body and gold body need only visibility changes, so no cast is applied to
    // them.
    target.cardView = Utils.findRequiredView(source, R.id.fragment_tip_card, "field 'cardView'");
    target.cardHeaderView = Utils.findRequiredView(source, R.id.fragment_tip_card_header, "field 'cardHeaderView'");
    target.cardBody = Utils.findRequiredView(source, R.id.fragment_tip_body, "field 'cardBody'");
    target.titleView = Utils.findRequiredViewAsType(source, R.id.fragment_tip_header_title, "field 'titleView'", TextView.class);
    target.contentView = Utils.findRequiredViewAsType(source, R.id.fragment_tip_content, "field 'contentView'", TextView.class);
    target.categoryIconView = Utils.findRequiredViewAsType(source, R.id.fragment_tip_category_icon, "field 'categoryIconView'", ImageView.class);
    target.categoryNameView = Utils.findRequiredViewAsType(source, R.id.fragment_tip_category_name, "field 'categoryNameView'", TextView.class);
    target.dateView = Utils.findRequiredViewAsType(source, R.id.fragment_tip_date, "field 'dateView'", TextView.class);
    target.cardBodyGold = Utils.findRequiredView(source, R.id.fragment_tip_body_gold, "field 'cardBodyGold'");
    target.goldText = Utils.findRequiredViewAsType(source, R.id.fragment_tip_gold_text, "field 'goldText'", TextView.class);
    target.goldAction = Utils.findRequiredViewAsType(source, R.id.fragment_tip_gold_action, "field 'goldAction'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TipFragment target = this.target;
    // A binding can be unbound once; the second attempt throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields lets the destroyed view tree be released while the fragment object
    // itself lives on.
    target.cardView = null;
    target.cardHeaderView = null;
    target.cardBody = null;
    target.titleView = null;
    target.contentView = null;
    target.categoryIconView = null;
    target.categoryNameView = null;
    target.dateView = null;
    target.cardBodyGold = null;
    target.goldText = null;
    target.goldAction = null;
  }
}
