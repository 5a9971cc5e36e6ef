/*
 * Click listener that passes each click and its view to PageHandler.onNextClicked.
 */
package app.core;

import android.view.View;

class NextClickListener implements View.OnClickListener {
    private final PageHandler handler;

    public NextClickListener(PageHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(View v) {
        handler.onNextClicked(v);
    }
}
