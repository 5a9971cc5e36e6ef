package app.core;

import android.view.View;
import android.widget.CompoundButton;

/**
 * Receives the clicks and check changes of an option row.
 */
public interface OptionHandler {
    void onOptionClicked(View view);

    void onToggleClicked(View view);

    void onOptionCheckedChanged(CompoundButton buttonView, boolean isChecked);
}
