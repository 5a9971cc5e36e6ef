/*
 * Wires the upload button of an inflated invite-friends view to the fragment. inject looks the
 * view up in source through the finder, throws IllegalStateException when it is absent, and
 * installs a click listener that calls target.upload().
 */
package com.dradatro.android.me.fragments.settings;

import android.view.View;

import butterknife.ButterKnife;

import com.dradatro.android.me.lite.R;

public class InviteFriendsPreferenceFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dradatro.android.me.fragments.settings.InviteFriendsPreferenceFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.activity_facebook_friends_upload);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131492987' for method 'upload' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.upload();
        }
      });
  }

  /**
   * Empty because inject stores no view in a target field; the click listener stays attached to
   * the view itself.
   */
  public static void reset(com.dradatro.android.me.fragments.settings.InviteFriendsPreferenceFragment target) {
  }
}
