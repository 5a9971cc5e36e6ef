/*
 * Binds TipsPagerFragment's scrim and pager from its layout and throws IllegalStateException if
 * either id is missing. reset nulls both fields so the fragment drops its view references.
 */
package com.dradatro.android.me.fragments;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.dradatro.android.me.lite.R;

import common.ScrimView;

public class TipsPagerFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dradatro.android.me.fragments.TipsPagerFragment target, Object source) {
    View view = null;
    view = finder.findById(source, R.id.fragment_tips_pager_scrim);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131886955' for field 'scrim' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.scrim = (ScrimView) view;
    view = finder.findById(source, R.id.fragment_tips_pager_pager);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131886956' for field 'pager' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The pager must be bound before onViewCreated configures it, since that code dereferences the
    // field directly.
    target.pager = (ViewPager) view;
  }

  public static void reset(com.dradatro.android.me.fragments.TipsPagerFragment target) {
    target.scrim = null;
    target.pager = null;
  }
}
