/*
 * Click listener that passes each click and its view to OptionHandler.onToggleClicked.
 */
package app.core;

import android.view.View;

class ToggleClickListener implements View.OnClickListener {
    private final OptionHandler handler;

    public ToggleClickListener(OptionHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(View v) {
        handler.onToggleClicked(v);
    }
}
