/*
 * On the scrim's first global layout, removes itself so it runs only once, then calls
 * StreakPopupActivity.access$4000 while view sizes are known.
 */
package com.dradatro.android.me.activities;

import android.view.ViewTreeObserver;

final class StreakPopupFirstLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
  final StreakPopupActivity activity;

  StreakPopupFirstLayoutListener(StreakPopupActivity activity) {
    this.activity = activity;
  }

  @Override public final void onGlobalLayout() {
    activity.scrim.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    StreakPopupActivity.access$4000(activity);
  }
}
