/*
 * Binds the toolbar, list and floating action button of a TimezonesActivity into its fields, in
 * that order. It throws IllegalStateException for the first view the finder cannot find, leaving
 * any fields set earlier in the call assigned. reset sets the same three fields back to null.
 */
package com.dradatro.android.me.activities;

import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.google.android.gms.R;

public class TimezonesActivity$$ViewInjector {
  public static void reset(TimezonesActivity target) {
    target.toolbar = null;
    target.list = null;
    target.fab = null;
  }

  public static void inject(ButterKnife.Finder finder, TimezonesActivity target, Object source) {
    View view;
    view = finder.findById(source, R.id.toolbar);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131886347' for field 'toolbar' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.toolbar = (Toolbar) view;
    view = finder.findById(source, com.dradatro.android.me.lite.R.id.activity_timezones_list);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131886459' for field 'list' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The view under the list id must be a RecyclerView and the one under the fab id a
    // FloatingActionButton, or these casts throw ClassCastException.
    target.list = (RecyclerView) view;
    view = finder.findById(source, com.dradatro.android.me.lite.R.id.activity_timezones_fab);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131886460' for field 'fab' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.fab = (FloatingActionButton) view;
  }
}
