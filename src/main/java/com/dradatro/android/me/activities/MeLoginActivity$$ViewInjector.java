/*
 * Binds the login screen's four views from a source onto a MeLoginActivity and clears them again
 * in reset. Pager, background and splash are assigned without a null check, so they may end up
 * null. A missing oval view throws before ovalView is set, which leaves the other three already
 * assigned.
 */
package com.dradatro.android.me.activities;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.dradatro.android.me.lite.R;

import internal.LoginPager;
import internal.BackgroundView;
import internal.OvalView;

public class MeLoginActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, MeLoginActivity target, Object source) {
    View view;
    view = finder.findById(source, R.id.pager_login);
    target.pager = (LoginPager) view;
    view = finder.findById(source, R.id.background);
    target.background = (BackgroundView) view;
    view = finder.findById(source, R.id.splash);
    target.splash = (ImageView) view;
    view = finder.findById(source, R.id.activity_me_login_oval);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131886348' for field 'ovalView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.ovalView = (OvalView) view;
  }

  public static void reset(MeLoginActivity target) {
    target.pager = null;
    target.background = null;
    target.splash = null;
    target.ovalView = null;
  }
}
