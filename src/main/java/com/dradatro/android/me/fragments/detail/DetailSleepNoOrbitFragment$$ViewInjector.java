/*
 * Binds the fragment's one required view. inject looks up the more-info button in the source,
 * stops with an exception if it is absent, and stores it on the target; reset clears the reference
 * again.
 */
package com.dradatro.android.me.fragments.detail;

import android.view.View;

import butterknife.ButterKnife;

import com.dradatro.android.me.lite.R;

public class DetailSleepNoOrbitFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dradatro.android.me.fragments.detail.DetailSleepNoOrbitFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.fragment_detail_sleep_no_orbit_more_info);
    // A missing view throws here at once, so the field is never left null for a later crash.
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + 2131493168
          + "' for field 'moreInfoButton' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.moreInfoButton = (android.widget.Button) view;
  }

  public static void reset(com.dradatro.android.me.fragments.detail.DetailSleepNoOrbitFragment target) {
    target.moreInfoButton = null;
  }
}
