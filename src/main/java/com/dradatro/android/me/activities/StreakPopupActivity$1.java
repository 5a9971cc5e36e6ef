package com.dradatro.android.me.activities;

import android.view.MotionEvent;
import android.view.View;

final class StreakPopupActivity$1 implements View.OnTouchListener {
  final StreakPopupActivity activity;

  StreakPopupActivity$1(StreakPopupActivity activity) {
    this.activity = activity;
  }

  /**
   * Sends every touch to the activity's gesture detector; its result decides whether the touch is
   * used up.
   */
  @Override public final boolean onTouch(View v, MotionEvent event) {
    return activity.gestureDetector.onTouchEvent(event);
  }
}
