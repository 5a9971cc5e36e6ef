/*
 * Binds the single moreInfoButton field of DetailSleepNoWearableFragment to its view, throwing an
 * IllegalStateException naming the field when the lookup finds nothing. reset sets the field back
 * to null.
 */
package com.dradatro.android.me.fragments.detail;

import android.view.View;

import butterknife.ButterKnife;

public class DetailSleepNoWearableFragment$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final DetailSleepNoWearableFragment target, Object source) {
    View view;
    view = finder.findById(source, 2131886636);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131886636' for field 'moreInfoButton' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.moreInfoButton = (android.widget.Button) view;
  }

  public static void reset(DetailSleepNoWearableFragment target) {
    target.moreInfoButton = null;
  }
}
