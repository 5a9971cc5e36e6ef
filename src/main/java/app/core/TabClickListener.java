/*
 * Click listener that passes each click and its view to PageHandler.onTabClicked.
 */
package app.core;

import android.view.View;

class TabClickListener implements View.OnClickListener {
    private final PageHandler handler;

    public TabClickListener(PageHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(View v) {
        handler.onTabClicked(v);
    }
}
