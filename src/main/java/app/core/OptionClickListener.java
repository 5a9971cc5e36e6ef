/*
 * Click listener that passes each click and its view to OptionHandler.onOptionClicked.
 */
package app.core;

import android.view.View;

class OptionClickListener implements View.OnClickListener {
    private final OptionHandler handler;

    public OptionClickListener(OptionHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(View v) {
        handler.onOptionClicked(v);
    }
}
