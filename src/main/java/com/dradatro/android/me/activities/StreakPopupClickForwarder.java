/*
 * Forwards every click to StreakPopupActivity.access$3800 with the stored activity, whichever view
 * was clicked.
 */
package com.dradatro.android.me.activities;

import android.view.View;

final class StreakPopupClickForwarder implements View.OnClickListener {
  final StreakPopupActivity activity;

  StreakPopupClickForwarder(StreakPopupActivity activity) {
    this.activity = activity;
  }

  @Override public final void onClick(View view) {
    StreakPopupActivity.access$3800(activity);
  }
}
