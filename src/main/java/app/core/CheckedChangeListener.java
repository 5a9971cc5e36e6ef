/*
 * Adapts the CompoundButton checked-state callback to OptionHandler, passing the button and its
 * new checked state through unchanged on every change.
 */
package app.core;

import android.widget.CompoundButton;

class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    private final OptionHandler handler;

    public CheckedChangeListener(OptionHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        handler.onOptionCheckedChanged(buttonView, isChecked);
    }
}
