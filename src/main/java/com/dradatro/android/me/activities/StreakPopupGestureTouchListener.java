/*
 * Passes every touch on its view to the activity's gestureDetector. The detector's result decides
 * whether the event is consumed or goes on to other handlers.
 */
package com.dradatro.android.me.activities;

import android.view.MotionEvent;
import android.view.View;

final class StreakPopupGestureTouchListener implements View.OnTouchListener {
  final StreakPopupActivity activity;

  StreakPopupGestureTouchListener(StreakPopupActivity activity) {
    this.activity = activity;
  }

  @Override public final boolean onTouch(View v, MotionEvent event) {
    return activity.gestureDetector.onTouchEvent(event);
  }
}
