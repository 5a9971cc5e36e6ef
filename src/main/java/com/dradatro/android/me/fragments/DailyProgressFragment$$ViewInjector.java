/*
 * Binds the daily progress fragment's layout views to its fields and connects the previous and
 * next arrows to its navigation methods. inject needs a source that already holds the layout. Each
 * of the seven lookups is required, so the first id not found aborts with an IllegalStateException
 * naming the field, and the fields set before it stay set. reset nulls the same seven fields that
 * inject assigns.
 */
package com.dradatro.android.me.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dradatro.android.me.lite.R;

import shared.ProgressListView;

public class DailyProgressFragment$$ViewInjector {
  /**
   * The Finder decides how source is searched, so the same lookups serve any kind of source. The
   * casts to ProgressListView and TextView throw ClassCastException if the layout uses another
   * view class for those ids.
   */
  public static void inject(ButterKnife.Finder finder, final DailyProgressFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.fragment_daily_progress_list);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.fragment_daily_progress_list + "' for field 'list' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.list = (ProgressListView) view;
    view = finder.findById(source, R.id.fragment_daily_progress_header_shadow);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.fragment_daily_progress_header_shadow + "' for field 'headerShadow' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.headerShadow = view;
    view = finder.findById(source, R.id.fragment_daily_progress_header_divider);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.fragment_daily_progress_header_divider + "' for field 'headerDivider' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.headerDivider = view;
    view = finder.findById(source, R.id.fragment_daily_progress_date_big);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.fragment_daily_progress_date_big + "' for field 'dateBig' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.dateBig = (TextView) view;
    view = finder.findById(source, R.id.fragment_daily_progress_date_small);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.fragment_daily_progress_date_small + "' for field 'dateSmall' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.dateSmall = (TextView) view;
    view = finder.findById(source, R.id.fragment_daily_progress_prev);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.fragment_daily_progress_prev + "' for field 'prev', method 'prev', and method 'toFirstDay' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.prev = view;
    // A tap on the previous arrow goes through the fragment's prev(), which asks the parent to
    // show the day before.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View clicked) {
          target.prev();
        }
      });
    // The long-press result is what toFirstDay() returns, which is always true, so the press is
    // consumed and no click follows it.
    view.setOnLongClickListener(
      new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View clicked) {
          return target.toFirstDay();
        }
      });
    view = finder.findById(source, R.id.fragment_daily_progress_next);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.fragment_daily_progress_next + "' for field 'next', method 'next', and method 'toCurrentDay' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.next = view;
    // The next arrow mirrors the previous one: a tap calls next() and a long-press calls
    // toCurrentDay().
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View clicked) {
          target.next();
        }
      });
    view.setOnLongClickListener(
      new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View clicked) {
          return target.toCurrentDay();
        }
      });
  }

  /**
   * Only the field references are cleared; the click and long-click listeners that inject attached
   * stay on the views themselves.
   */
  public static void reset(DailyProgressFragment target) {
    target.list = null;
    target.headerShadow = null;
    target.headerDivider = null;
    target.dateBig = null;
    target.dateSmall = null;
    target.prev = null;
    target.next = null;
  }
}
