/*
 * Assigns the fragment's four view fields from a view hierarchy by resource id, and sets them back
 * to null on unbind. Butter Knife's findRequired helpers throw when a view is missing or has the
 * wrong type, so a layout without these ids fails at bind time.
 */
package com.dradatro.android.me.modules.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradatro.android.me.lite.R;
import com.dradatro.android.me.timeframes.ui.TimeFrameGraph;
import com.dradatro.android.me.ui.DetailTopValuesView;

public class DetailQuantityFragment_ViewBinding implements Unbinder {
  private DetailQuantityFragment target;

  @UiThread
  public DetailQuantityFragment_ViewBinding(DetailQuantityFragment target, View source) {
    this.target = target;

    target.rootView = Utils.findRequiredView(source, R.id.fragment_detail_quantity_root, "field 'rootView'");
    target.timeFrameGraph = Utils.findRequiredViewAsType(source, R.id.fragment_detail_quantity_graph, "field 'timeFrameGraph'", TimeFrameGraph.class);
    target.childFragmentContainer = Utils.findRequiredViewAsType(source, R.id.fragment_detail_quantity_child, "field 'childFragmentContainer'", FrameLayout.class);
    target.detailTopValues = Utils.findRequiredViewAsType(source, R.id.fragment_detail_quantity_top_values, "field 'detailTopValues'", DetailTopValuesView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailQuantityFragment target = this.target;
    // A second unbind throws instead of silently clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the fragment's rootView and detailTopValues null checks make late callbacks
    // return early.
    target.rootView = null;
    target.timeFrameGraph = null;
    target.childFragmentContainer = null;
    target.detailTopValues = null;
  }
}
