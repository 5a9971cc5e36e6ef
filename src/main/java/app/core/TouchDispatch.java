package app.core;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;

/**
 * A listener that sees every touch of a screen before it is dispatched, and the intents the
 * screen is opened with.
 */
public interface TouchDispatch {

    /**
     * A screen that forwards its touches and intents to a listener.
     */
    interface Callback {
        void setTouchListener(Touch touchListener);
    }

    interface Touch {
        void dispatch(MotionEvent event);

        void handleIntent(Activity activity, Intent intent);
    }
}
