/*
 * Looks up the three views of a WearableSearchView by id, stores them in its fields, and clears
 * them again on unbind. ButterKnife.bind in that view's constructor creates this object.
 */
package com.dradatro.android.me.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradatro.android.me.lite.R;

public class WearableSearchView_ViewBinding implements Unbinder {
  private WearableSearchView target;

  @UiThread
  public WearableSearchView_ViewBinding(WearableSearchView target, View source) {
    this.target = target;

    // The quoted field names go into the error raised when a required view is missing from the
    // layout.
    target.searchOuterCircle = Utils.findRequiredView(source, R.id.orbit_search_outer_circle, "field 'searchOuterCircle'");
    target.searchInnerCircle = Utils.findRequiredView(source, R.id.orbit_search_inner_circle, "field 'searchInnerCircle'");
    target.imageView = Utils.findRequiredViewAsType(source, R.id.orbit_search_image, "field 'imageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WearableSearchView target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchOuterCircle = null;
    target.searchInnerCircle = null;
    target.imageView = null;
  }
}
