/*
 * Binds the views of one goal list row to a ViewHolder's fields by resource id and throws
 * IllegalStateException as soon as any required view is absent. It also routes clicks on the
 * add-sleep button to the holder's performAddSleepClick. reset clears the same fields again.
 */
package com.dradatro.android.me.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dradatro.android.me.lite.R;

import common.AnimatedProgressBar;

public class DailyProgressListAdapter$ViewHolder$$ViewInjector {
  /**
   * Lookups run in field order, so a missing view throws after the earlier fields are already set.
   * Each cast assumes the layout's view has the matching widget type, and a ClassCastException
   * follows otherwise.
   */
  public static void inject(ButterKnife.Finder finder, final DailyProgressListAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findById(source, R.id.list_item_goal_icon);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.list_item_goal_icon + "' for field 'icon' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.icon = (ImageView) view;
    view = finder.findById(source, R.id.list_item_goal_value);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.list_item_goal_value + "' for field 'value' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.value = (TextView) view;
    view = finder.findById(source, R.id.list_item_goal_diff);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.list_item_goal_diff + "' for field 'diff' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.diff = (TextView) view;
    view = finder.findById(source, R.id.list_item_goal_goal);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.list_item_goal_goal + "' for field 'goal' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.goal = (TextView) view;
    view = finder.findById(source, R.id.list_item_goal_add_sleep_button);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.list_item_goal_add_sleep_button + "' for field 'addSleepView' and method 'performAddSleepClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.addSleepView = view;
    // The anonymous listener captures target, so clicks reach the holder bound by this call.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.performAddSleepClick();
        }
      });
    view = finder.findById(source, R.id.list_item_goal_progress);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.list_item_goal_progress + "' for field 'progressBar' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.progressBar = (AnimatedProgressBar) view;
  }

  /**
   * Nulls exactly the six view fields that inject sets. context, progressColors, the listener,
   * slideDistance and iconRestore are left as they are.
   */
  public static void reset(DailyProgressListAdapter.ViewHolder target) {
    target.icon = null;
    target.value = null;
    target.diff = null;
    target.goal = null;
    target.addSleepView = null;
    target.progressBar = null;
  }
}
