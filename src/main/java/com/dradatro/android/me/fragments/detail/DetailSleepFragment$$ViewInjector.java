/*
 * Binds the eight view fields of DetailSleepFragment to views found in a source through a
 * ButterKnife finder, and later clears them. inject looks up each id and casts the view to the
 * field's type. If a lookup returns null, it throws an IllegalStateException that names the field.
 * reset sets every one of those fields back to null. The fragment's own null checks on these
 * fields keep its late callbacks harmless between reset and the next inject.
 */
package com.dradatro.android.me.fragments.detail;

import android.view.View;

import butterknife.ButterKnife;

import o.SleepLegendView;
import o.SleepSessionsView;
import o.SunriseSunsetView;

public class DetailSleepFragment$$ViewInjector {
  /**
   * Every lookup reuses the one local view. A view of the wrong type would fail here with a
   * ClassCastException rather than later inside the fragment.
   */
  public static void inject(final ButterKnife.Finder finder, final DetailSleepFragment target, Object source) {
    View view;
    view = finder.findById(source, 2131886617);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131886617' for field 'manualSessionContainer' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.manualSessionContainer = (android.view.ViewGroup) view;
    view = finder.findById(source, 2131886619);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131886619' for field 'timeFallAsleep' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.timeFallAsleep = (android.widget.TextView) view;
    view = finder.findById(source, 2131886622);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131886622' for field 'timeAwake' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.timeAwake = (android.widget.TextView) view;
    view = finder.findById(source, 2131886623);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131886623' for field 'sleepTraceView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.sleepTraceView = (com.dradatro.android.me.ui.FullSleepTraceView) view;
    view = finder.findById(source, 2131886628);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131886628' for field 'sleepSessionsView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.sleepSessionsView = (SleepSessionsView) view;
    view = finder.findById(source, 2131886626);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131886626' for field 'legendView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.legendView = (SleepLegendView) view;
    // This view is both stored in a field and wired to a click handler, so the missing-view
    // message names the field and the method together.
    view = finder.findById(source, 2131886624);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131886624' for field 'moreSessionDetails' and method 'openSleepBetterApp' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.moreSessionDetails = (android.widget.TextView) view;
    // Clicks are forwarded to openSleepBetterApp on the captured target, which is why target is
    // final.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View clicked
        ) {
          target.openSleepBetterApp();
        }
      });
    view = finder.findById(source, 2131886627);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131886627' for field 'sunriseSunsetView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.sunriseSunsetView = (SunriseSunsetView) view;
  }

  /**
   * Nulls exactly the fields that inject sets. The click listener placed on the details view is
   * left as it is.
   */
  public static void reset(DetailSleepFragment target) {
    target.manualSessionContainer = null;
    target.timeFallAsleep = null;
    target.timeAwake = null;
    target.sleepTraceView = null;
    target.sleepSessionsView = null;
    target.legendView = null;
    target.moreSessionDetails = null;
    target.sunriseSunsetView = null;
  }
}
