/*
 * Click listener that passes each click and its view to ViewHandler.onItemClicked.
 */
package app.core;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
    private final ViewHandler handler;

    public ItemClickListener(ViewHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(View v) {
        handler.onItemClicked(v);
    }
}
