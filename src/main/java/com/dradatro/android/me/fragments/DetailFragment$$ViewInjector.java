/*
 * Fills the pager, page indicator and day title strip fields of a DetailFragment from the source
 * view, casting each view to its field type. reset clears them again.
 */
package com.dradatro.android.me.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.dradatro.android.me.lite.R;

public class DetailFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dradatro.android.me.fragments.DetailFragment target, Object source) {
    View view;
    // Every id is required. A missing one throws IllegalStateException naming both the id and the
    // field, and fields already assigned stay set.
    view = finder.findById(source, R.id.fragment_detail_pager);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.fragment_detail_pager + "' for field 'pager' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.pager = (com.dradatro.android.me.ui.VerticalViewPager) view;
    view = finder.findById(source, R.id.fragment_detail_indicator);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.fragment_detail_indicator + "' for field 'indicator' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.indicator = (com.dradatro.android.me.ui.VerticalPagerIndicator) view;
    view = finder.findById(source, R.id.fragment_detail_day_title_strip);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.fragment_detail_day_title_strip + "' for field 'dayPagerTitleStrip' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.dayPagerTitleStrip = (android.support.v4.view.MePagerTitleStrip) view;
  }

  /**
   * Sets all three fields to null so the fragment holds no views after reset.
   */
  public static void reset(com.dradatro.android.me.fragments.DetailFragment target) {
    target.pager = null;
    target.indicator = null;
    target.dayPagerTitleStrip = null;
  }
}
