/*
 * Sends a view's key events to the quantity fragment's handleBackKey, whose boolean result tells
 * the view whether the event was consumed.
 */
package app.core;

import android.view.KeyEvent;
import android.view.View;

import com.dradatro.android.me.modules.detail.DetailQuantityFragment;

public class QuantityKeyListener implements View.OnKeyListener {
    private final DetailQuantityFragment quantityFragment;

    public QuantityKeyListener(DetailQuantityFragment quantityFragment) {
        this.quantityFragment = quantityFragment;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        return quantityFragment.handleBackKey(view, keyCode, keyEvent);
    }
}
