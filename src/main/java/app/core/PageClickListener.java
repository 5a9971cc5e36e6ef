/*
 * Click listener that passes each click and its view to PageHandler.onPageClicked.
 */
package app.core;

import android.view.View;

class PageClickListener implements View.OnClickListener {
    private final PageHandler handler;

    public PageClickListener(PageHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(View v) {
        handler.onPageClicked(v);
    }
}
