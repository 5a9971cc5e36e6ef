/*
 * Wraps ScrollView so that one outside listener can follow scroll position changes. The listener
 * gets the same new and old offsets the view reports to itself.
 */
package app.core;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ObservableScrollView extends ScrollView {

    private OnScrollChangedListener callbacks;

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The superclass runs first, so the view's own scroll handling finishes before the
        // listener sees the change.
        super.onScrollChanged(l, t, oldl, oldt);

        // The listener is optional; with none set, the view scrolls like a plain ScrollView.
        // setCallbacks replaces any earlier listener.
        if(callbacks != null) {
            callbacks.onScroll(l, t, oldl, oldt);
        }
    }

    public void setCallbacks(OnScrollChangedListener callbacks) {
        this.callbacks = callbacks;
    }

    public interface OnScrollChangedListener {
        void onScroll(int l, int t, int oldl, int oldt);
    }
}
