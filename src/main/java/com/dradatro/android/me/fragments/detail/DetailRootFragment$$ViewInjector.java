/*
 * Binds four views of the given source to the fields of a DetailRootFragment, or clears those
 * fields. The inject method looks up each id through the ButterKnife finder, throws
 * IllegalStateException as soon as one is missing, and otherwise casts and stores it. The reset
 * method nulls the same four fields, so the fragment keeps no view references afterwards.
 */
package com.dradatro.android.me.fragments.detail;

import android.view.View;
import android.widget.Spinner;

import butterknife.ButterKnife;

import com.dradatro.android.me.lite.R;
import com.dradatro.android.me.ui.EmptyStateViewPager;

public class DetailRootFragment$$ViewInjector {
  /**
   * Lookups run in field order and stop at the first missing view, so fields assigned before the
   * failure stay set.
   */
  public static void inject(ButterKnife.Finder finder, DetailRootFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.fragment_detail_root_spinner_quantity);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131886613' for field 'quantitySpinner' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The cast throws ClassCastException if the view with this id is not a Spinner.
    target.quantitySpinner = (Spinner) view;
    view = finder.findById(source, R.id.fragment_detail_root_spinner_timeframe);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131886614' for field 'timeFrameSpinner' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.timeFrameSpinner = (Spinner) view;
    view = finder.findById(source, R.id.fragment_detail_root_pager);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131886615' for field 'pager' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.pager = (EmptyStateViewPager) view;
    view = finder.findById(source, R.id.fragment_detail_root_cling_target);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131886616' for field 'clingTarget' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.clingTarget = view;
  }

  /**
   * Touches only the four injected fields; all other fragment state is left as it is.
   */
  public static void reset(DetailRootFragment target) {
    target.quantitySpinner = null;
    target.timeFrameSpinner = null;
    target.pager = null;
    target.clingTarget = null;
  }
}
