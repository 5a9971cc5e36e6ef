/*
 * Binds MeGoalValueView's five view fields to views found by id in a source object, and attaches
 * click listeners to the goal value text and the set-a-goal text. reset clears the fields again. A
 * missing required view raises IllegalStateException naming the field.
 */
package com.dradatro.android.me.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dradatro.android.me.lite.R;

public class MeGoalValueView$$ViewInjector {
    /**
     * Each lookup throws before its own assignment, so fields bound earlier stay set when a later
     * view is missing. MeGoalValueView passes itself as both target and source.
     */
    public static void inject(ButterKnife.Finder finder, final com.dradatro.android.me.ui.MeGoalValueView target, Object source) {
        View view;
        view = finder.findById(source, R.id.view_me_goal_value_no_goal);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131427931' for field 'valueWithoutGoalTextView' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.valueWithoutGoalTextView = (TextView) view;
        view = finder.findById(source, R.id.view_me_goal_value_with_goal);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131427933' for field 'valueWithGoalTextView' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.valueWithGoalTextView = (TextView) view;
        view = finder.findById(source, R.id.view_me_goal_goal_value);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131427935' for field 'goalTextView' and method 'onChangeGoalClicked' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.goalTextView = (TextView) view;
        view.setOnClickListener(
                new GoalTextClickListener(target));
        view = finder.findById(source, R.id.view_me_goal_set_a_goal);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131427936' for field 'setAGoalTextView' and method 'onSetGoalClicked' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.setAGoalTextView = (TextView) view;
        view.setOnClickListener(
                new SetGoalClickListener(target));
        view = finder.findById(source, R.id.view_me_goal_goal_container);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131427932' for field 'goalContainer' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.goalContainer = view;
    }

    /**
     * Only the field references are cleared; click listeners already set on the views stay
     * attached.
     */
    public static void reset(com.dradatro.android.me.ui.MeGoalValueView target) {
        target.valueWithoutGoalTextView = null;
        target.valueWithGoalTextView = null;
        target.goalTextView = null;
        target.setAGoalTextView = null;
        target.goalContainer = null;
    }
}
