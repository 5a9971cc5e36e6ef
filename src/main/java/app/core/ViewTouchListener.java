/*
 * Stateless shared touch listener that forwards every touch to DocomoLoginActivity.handleTouch and
 * returns its result as whether the event was consumed.
 */
package app.core;

import android.view.MotionEvent;
import android.view.View;

class ViewTouchListener implements View.OnTouchListener {

    public static final ViewTouchListener INSTANCE = new ViewTouchListener();

    public ViewTouchListener() {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return DocomoLoginActivity.handleTouch(v, event);
    }
}
