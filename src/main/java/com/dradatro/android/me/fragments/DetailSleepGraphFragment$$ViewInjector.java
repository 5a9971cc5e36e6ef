/*
 * Binds the six views of DetailSleepGraphFragment's layout into that fragment's fields and clears
 * them again. inject looks up each id in source through the ButterKnife finder and stops with an
 * IllegalStateException when one is absent. Otherwise it casts the view to the field's type and
 * assigns it. reset nulls the same six fields. The fields written here are the ones
 * DetailSleepGraphFragment marks with @InjectView.
 */
package com.dradatro.android.me.fragments;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.dradatro.android.me.lite.R;
import com.dradatro.android.me.ui.AmbientLightTraceView;
import com.dradatro.android.me.ui.FullSleepTraceView;
import com.dradatro.android.me.ui.SleepIntervalsView;
import com.dradatro.android.me.ui.SunriseSunsetView;
import com.dradatro.android.me.ui.TimeLegendView;

public class DetailSleepGraphFragment$$ViewInjector
{
  /**
   * Lookups run one field at a time, and each assignment follows its check at once. A missing view
   * therefore aborts with the earlier fields already set. A view of the wrong class fails at the
   * cast with ClassCastException instead of the IllegalStateException.
   */
  public static void inject(ButterKnife.Finder finder, DetailSleepGraphFragment fragment, Object source)
  {
    View view = finder.findById(source, R.id.fragment_detail_sleep_graph_sleep_trace_view);
    if (view == null)
      throw new IllegalStateException("Required view with id '2131427599' for field 'sleepTraceView' was not found. If this view is optional add '@Optional' annotation.");
    fragment.sleepTraceView = ((FullSleepTraceView)view);
    view = finder.findById(source, R.id.fragment_detail_sleep_graph_ambient_light);
    if (view == null)
      throw new IllegalStateException("Required view with id '2131427602' for field 'ambientLightTraceView' was not found. If this view is optional add '@Optional' annotation.");
    fragment.ambientLightTraceView = ((AmbientLightTraceView)view);
    view = finder.findById(source, R.id.fragment_detail_sleep_graph_sleep_intervals_view);
    if (view == null)
      throw new IllegalStateException("Required view with id '2131427603' for field 'sleepIntervalsView' was not found. If this view is optional add '@Optional' annotation.");
    fragment.sleepIntervalsView = ((SleepIntervalsView)view);
    view = finder.findById(source, R.id.fragment_detail_sleep_graph_time_legend);
    if (view == null)
      throw new IllegalStateException("Required view with id '2131427604' for field 'legendView' was not found. If this view is optional add '@Optional' annotation.");
    fragment.legendView = ((TimeLegendView)view);
    view = finder.findById(source, R.id.fragment_detail_sleep_graph_description_container);
    if (view == null)
      throw new IllegalStateException("Required view with id '2131427600' for field 'descriptionContainer' was not found. If this view is optional add '@Optional' annotation.");
    fragment.descriptionContainer = ((LinearLayout)view);
    view = finder.findById(source, R.id.fragment_detail_sleep_graph_sunrise_sunset_view);
    if (view == null)
      throw new IllegalStateException("Required view with id '2131427601' for field 'sunriseSunsetView' was not found. If this view is optional add '@Optional' annotation.");
    fragment.sunriseSunsetView = ((SunriseSunsetView)view);
  }

  /**
   * Drops every reference inject set. The fragment's onLoadFinished checks three of these fields
   * for null, so it returns without drawing once they are cleared.
   */
  public static void reset(DetailSleepGraphFragment fragment)
  {
    fragment.sleepTraceView = null;
    fragment.ambientLightTraceView = null;
    fragment.sleepIntervalsView = null;
    fragment.legendView = null;
    fragment.descriptionContainer = null;
    fragment.sunriseSunsetView = null;
  }
}
