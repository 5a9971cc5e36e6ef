/*
 * When the animation it listens to ends, finishes the popup activity and passes zero to
 * overridePendingTransition so the window closes without a transition animation.
 */
package com.dradatro.android.me.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class StreakPopupFinishAnimationListener extends AnimatorListenerAdapter {
  final StreakPopupActivity activity;

  StreakPopupFinishAnimationListener(StreakPopupActivity activity) {
    this.activity = activity;
  }

  @Override public final void onAnimationEnd(Animator animation) {
    super.onAnimationEnd(animation);
    activity.finish();
    // Must follow finish so that its exit transition is the one replaced.
    activity.overridePendingTransition(0, 0);
  }
}
