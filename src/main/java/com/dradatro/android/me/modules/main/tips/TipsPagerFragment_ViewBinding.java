/*
 * Binds the scrim and the ViewPager of the tips layout into TipsPagerFragment's fields, checking
 * each against its expected class, and clears both on unbind. onViewCreated uses both right away,
 * so binding must happen first; unbind may run only once.
 */
package com.dradatro.android.me.modules.main.tips;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradatro.android.me.lite.R;

import app.core.RevealAnimationView;

public class TipsPagerFragment_ViewBinding implements Unbinder {
  private TipsPagerFragment target;

  @UiThread
  public TipsPagerFragment_ViewBinding(TipsPagerFragment target, View source) {
    this.target = target;

    target.scrim = Utils.findRequiredViewAsType(source, R.id.fragment_tips_pager_scrim, "field 'scrim'", RevealAnimationView.class);
    target.pager = Utils.findRequiredViewAsType(source, R.id.fragment_tips_pager_pager, "field 'pager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TipsPagerFragment target = this.target;
    // A repeated unbind throws here instead of clearing an already released target again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scrim = null;
    target.pager = null;
  }
}
