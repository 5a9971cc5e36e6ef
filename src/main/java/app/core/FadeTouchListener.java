package app.core;

import android.view.MotionEvent;
import android.view.View;

import com.dradatro.android.me.modules.settings.FadeablePreference;

/**
 * Delegates to handleTouch. A true result consumes the touch, so the view does not handle it
 * further.
 */
public class FadeTouchListener implements View.OnTouchListener
{
    private final FadeablePreference preference;

    public FadeTouchListener(final FadeablePreference preference) {
        this.preference = preference;
    }

    @Override
    public boolean onTouch(final View view, final MotionEvent motionEvent) {
        return this.preference.handleTouch(view, motionEvent);
    }
}
