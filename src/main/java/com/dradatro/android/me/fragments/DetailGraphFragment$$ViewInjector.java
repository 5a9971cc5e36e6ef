/*
 * Fills the bar graph and time legend fields of a DetailGraphFragment from the source view. It
 * throws IllegalStateException with the id and field name when either view is missing.
 */
package com.dradatro.android.me.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.dradatro.android.me.lite.R;

public class DetailGraphFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dradatro.android.me.fragments.DetailGraphFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.fragment_detail_graph_bar_graph);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.fragment_detail_graph_bar_graph + "' for field 'barGraph' was not found. If this view is optional add '@Optional' annotation.");
    }
    // Casts to the field types, so a view of another class at that id fails with
    // ClassCastException.
    target.barGraph = (com.dradatro.android.me.ui.BarGraphWithIndicator) view;
    view = finder.findById(source, R.id.fragment_detail_graph_legend);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.fragment_detail_graph_legend + "' for field 'legendView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.legendView = (com.dradatro.android.me.ui.TimeLegendView) view;
  }

  /**
   * Sets both view fields back to null.
   */
  public static void reset(com.dradatro.android.me.fragments.DetailGraphFragment target) {
    target.barGraph = null;
    target.legendView = null;
  }
}
