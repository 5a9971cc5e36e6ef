/*
 * Binds the three views that DetailTimeFrameFragment needs onto its fields. inject looks up each
 * view by resource id through the Finder, in order pager, indicator, cling target, and throws
 * IllegalStateException at the first one missing, so the fields bound before it stay set. reset
 * clears all three.
 */
package com.dradatro.android.me.fragments.detail;

import android.view.View;

import butterknife.ButterKnife;

import com.dradatro.android.me.lite.R;
import com.dradatro.android.me.ui.VerticalViewPager;

import common.PagerIndicator;

public class DetailTimeFrameFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dradatro.android.me.fragments.detail.DetailTimeFrameFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.fragment_detail_time_frame_pager);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131886637' for field 'pager' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.pager = (VerticalViewPager) view;
    view = finder.findById(source, R.id.fragment_detail_time_frame_indicator);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131886638' for field 'pagerIndicator' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.pagerIndicator = (PagerIndicator) view;
    view = finder.findById(source, R.id.fragment_detail_time_frame_cling_target);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131886640' for field 'clingTarget' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.clingTarget = view;
  }

  /**
   * Nulls the same three fields that inject sets, so inject must run again before any of them is
   * read.
   */
  public static void reset(com.dradatro.android.me.fragments.detail.DetailTimeFrameFragment target) {
    target.pager = null;
    target.pagerIndicator = null;
    target.clingTarget = null;
  }
}
