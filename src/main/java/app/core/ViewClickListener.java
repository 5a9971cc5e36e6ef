/*
 * Click listener that passes each click and its view to ViewHandler.onViewClicked.
 */
package app.core;

import android.view.View;

class ViewClickListener implements View.OnClickListener {
    private final ViewHandler handler;

    public ViewClickListener(ViewHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(View v) {
        handler.onViewClicked(v);
    }
}
