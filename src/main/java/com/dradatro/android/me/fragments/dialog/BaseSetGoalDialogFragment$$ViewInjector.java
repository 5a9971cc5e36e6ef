/*
 * Binds the four views of the set-goal dialog layout to the fragment's fields. inject looks up
 * each id in the source in turn, throws IllegalStateException naming the field as soon as one is
 * missing, and casts each view to its field's type. reset nulls all four fields so the fragment no
 * longer holds on to the views.
 */
package com.dradatro.android.me.fragments.dialog;

import android.view.View;

import butterknife.ButterKnife;

import com.dradatro.android.me.lite.R;

public class BaseSetGoalDialogFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dradatro.android.me.fragments.dialog.BaseSetGoalDialogFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.fragment_dialog_set_goal_header);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + 2131493210
          + "' for field 'headerTextView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.headerTextView = (android.widget.TextView) view;
    // Lookups run one after another, so if a later view is missing, the fields bound before it
    // keep their values while the rest stay unset.
    view = finder.findById(source, R.id.fragment_dialog_set_goal_value);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + 2131493211
          + "' for field 'valueTextView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.valueTextView = (android.widget.TextView) view;
    view = finder.findById(source, R.id.fragment_dialog_set_goal_info);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + 2131493212
          + "' for field 'infoTextView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.infoTextView = (android.widget.TextView) view;
    view = finder.findById(source, R.id.fragment_dialog_set_goal_seekbar);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + 2131493213
          + "' for field 'goalSeekBarWithIndicatorView' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The cast fails with ClassCastException if the layout puts another view type under this id.
    target.goalSeekBarWithIndicatorView = (com.dradatro.android.me.ui.goalseekbar.GoalSeekBarWithIndicatorView) view;
  }

  public static void reset(com.dradatro.android.me.fragments.dialog.BaseSetGoalDialogFragment target) {
    target.headerTextView = null;
    target.valueTextView = null;
    target.infoTextView = null;
    target.goalSeekBarWithIndicatorView = null;
  }
}
