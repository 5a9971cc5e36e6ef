/*
 * Click listener that passes each click and its view to PageHandler.onBackClicked.
 */
package app.core;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    private final PageHandler handler;

    public BackClickListener(PageHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(View v) {
        handler.onBackClicked(v);
    }
}
