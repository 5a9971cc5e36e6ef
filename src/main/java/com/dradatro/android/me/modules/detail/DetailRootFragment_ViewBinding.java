/*
 * Binds the pager and time-frame button views from the fragment's layout into its fields, failing
 * at once if either view is missing or has the wrong type. unbind nulls those fields and may run
 * only once.
 */
package com.dradatro.android.me.modules.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradatro.android.me.lite.R;
import com.dradatro.android.me.ui.EmptyStateViewPager;
import com.dradatro.android.me.ui.TimeFrameButtonView;

public class DetailRootFragment_ViewBinding implements Unbinder {
  private DetailRootFragment target;

  @UiThread
  public DetailRootFragment_ViewBinding(DetailRootFragment target, View source) {
    this.target = target;

    target.pager = Utils.findRequiredViewAsType(source, R.id.fragment_detail_root_pager, "field 'pager'", EmptyStateViewPager.class);
    target.timeFrameButtonView = Utils.findRequiredViewAsType(source, R.id.fragment_detail_root_timeframe_buttons, "field 'timeFrameButtonView'", TimeFrameButtonView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailRootFragment target = this.target;
    // A second unbind throws, because the target is dropped on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pager = null;
    target.timeFrameButtonView = null;
  }
}
