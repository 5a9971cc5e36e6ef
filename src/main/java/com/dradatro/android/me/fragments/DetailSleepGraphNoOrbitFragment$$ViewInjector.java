/*
 * Binds the more-info button and the sleep icon of DetailSleepGraphNoOrbitFragment's layout into
 * its fields, throwing IllegalStateException when either id is missing. reset nulls both fields
 * again.
 */
package com.dradatro.android.me.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.dradatro.android.me.lite.R;

public class DetailSleepGraphNoOrbitFragment$$ViewInjector
{
  /**
   * The button is looked up first, so a missing icon fails after moreInfoButton is already
   * assigned.
   */
  public static void inject(ButterKnife.Finder finder, DetailSleepGraphNoOrbitFragment fragment, Object source)
  {
    View view = finder.findById(source, R.id.fragment_detail_sleep_graph_no_orbit_more_info);
    if (view == null)
      throw new IllegalStateException("Required view with id '2131427607' for field 'moreInfoButton' was not found. If this view is optional add '@Optional' annotation.");
    fragment.moreInfoButton = ((Button)view);
    view = finder.findById(source, R.id.detail_sleep_icon);
    if (view == null)
      throw new IllegalStateException("Required view with id '2131427605' for field 'image' was not found. If this view is optional add '@Optional' annotation.");
    fragment.image = ((ImageView)view);
  }

  public static void reset(DetailSleepGraphNoOrbitFragment fragment)
  {
    fragment.moreInfoButton = null;
    fragment.image = null;
  }
}
