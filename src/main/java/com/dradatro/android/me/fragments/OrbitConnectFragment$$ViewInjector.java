/*
 * Binds the views of an OrbitConnectFragment layout to the fragment's fields and later clears
 * them. inject looks up each id through the ButterKnife Finder against the given source, casts the
 * result to the field's declared type and assigns it. reset sets the same eleven fields back to
 * null. inject must run after the layout exists and before the fragment reads these fields. After
 * reset, every one of them reads as null, and the fragment's handler and layout code null-check
 * detail1, connectionView and footer for that case.
 */
package com.dradatro.android.me.fragments;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dradatro.android.me.lite.R;
import com.dradatro.android.me.ui.OrbitConnectionView;
import com.dradatro.android.me.ui.OrbitSearchView;

public class OrbitConnectFragment$$ViewInjector {
  /**
   * Every lookup is required. The first id that yields null aborts with an IllegalStateException
   * naming the field, and fields assigned before it stay set, so a layout lacking any one of these
   * ids fails the whole binding. source is passed unchanged to every lookup.
   */
  public static void inject(ButterKnife.Finder finder, final OrbitConnectFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.orbit_connect_searching);
    if (view == null) {
      throw new IllegalStateException("Required view with id '"
          + "2131493300"
          + "' for field 'searchView' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The cast is not checked against the layout, so a view of another class under this id throws
    // ClassCastException here rather than at first use.
    target.searchView = (OrbitSearchView) view;

    view = finder.findById(source, R.id.orbit_connect_connection);
    if (view == null) {
      throw new IllegalStateException("Required view with id '"
          + "2131493302"
          + "' for field 'connectionView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.connectionView = (OrbitConnectionView) view;

    view = finder.findById(source, R.id.orbit_connect_title);
    if (view == null) {
      throw new IllegalStateException("Required view with id '"
          + "2131493301"
          + "' for field 'title' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.title = (TextView) view;

    view = finder.findById(source, R.id.orbit_connect_description_one);
    if (view == null) {
      throw new IllegalStateException("Required view with id '"
          + "2131493304"
          + "' for field 'detail1' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.detail1 = (TextView) view;

    view = finder.findById(source, R.id.orbit_connect_description_two);
    if (view == null) {
      throw new IllegalStateException("Required view with id '"
          + "2131493305"
          + "' for field 'detail2' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.detail2 = (TextView) view;

    view = finder.findById(source, R.id.orbit_connect_footer);
    if (view == null) {
      throw new IllegalStateException("Required view with id '"
          + "2131493303"
          + "' for field 'footer' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.footer = (ViewGroup) view;

    // All five buttons are bound here although the fragment shows only some of them at a time;
    // visibility is decided by the fragment, not by this binding.
    view = finder.findById(source, R.id.orbit_connect_start_now);
    if (view == null) {
      throw new IllegalStateException("Required view with id '"
          + "2131493310"
          + "' for field 'startNowButton' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.startNowButton = (Button) view;

    view = finder.findById(source, R.id.orbit_connect_more_info);
    if (view == null) {
      throw new IllegalStateException("Required view with id '"
          + "2131493309"
          + "' for field 'moreInfoButton' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.moreInfoButton = (Button) view;

    view = finder.findById(source, R.id.orbit_connect_retry);
    if (view == null) {
      throw new IllegalStateException("Required view with id '"
          + "2131493311"
          + "' for field 'retryButton' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.retryButton = (Button) view;

    view = finder.findById(source, R.id.orbit_connect_support);
    if (view == null) {
      throw new IllegalStateException("Required view with id '"
          + "2131493308"
          + "' for field 'supportButton' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.supportButton = (Button) view;

    view = finder.findById(source, R.id.orbit_connect_android_bt_settings);
    if (view == null) {
      throw new IllegalStateException("Required view with id '"
          + "2131493307"
          + "' for field 'btSettingsButton' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.btSettingsButton = (Button) view;
  }

  /**
   * Drops the references so the fragment no longer holds its old view hierarchy. Listeners and
   * animations already attached to those views are left as they are.
   */
  public static void reset(OrbitConnectFragment target) {
    target.searchView = null;
    target.connectionView = null;
    target.title = null;
    target.detail1 = null;
    target.detail2 = null;
    target.footer = null;
    target.startNowButton = null;
    target.moreInfoButton = null;
    target.retryButton = null;
    target.supportButton = null;
    target.btSettingsButton = null;
  }
}
