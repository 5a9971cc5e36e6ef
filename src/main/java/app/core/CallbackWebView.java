/*
 * Extends the URL-rewriting web view with one optional listener that is told about each
 * no-argument invalidate call. Setting a listener replaces any earlier one, and passing null stops
 * the notifications.
 */
package app.core;

import android.content.Context;
import android.util.AttributeSet;

public class CallbackWebView extends RewritingWebView {
    private InvalidateCallback invalidateCallback;

    public CallbackWebView(Context context) {
        super(context);
    }

    public CallbackWebView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public CallbackWebView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    @Override
    public void invalidate() {
        // This runs first, so the callback sees a view that is already marked for redraw. The
        // invalidate overloads that take arguments are not hooked.
        super.invalidate();
        if (invalidateCallback != null) {
            invalidateCallback.onInvalidated();
        }
    }

    public void setOnInvalidateCallback(InvalidateCallback invalidateCallback) {
        this.invalidateCallback = invalidateCallback;
    }

    public interface InvalidateCallback {
        void onInvalidated();
    }
}
