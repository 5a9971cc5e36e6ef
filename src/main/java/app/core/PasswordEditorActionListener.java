/*
 * Passes each editor action to the owner's onPasswordEditorAction and returns its result, telling
 * Android whether the action was consumed.
 */
package app.core;

import android.view.KeyEvent;
import android.widget.TextView;

class PasswordEditorActionListener implements TextView.OnEditorActionListener {

    private final EmailLoginFragment owner;

    public PasswordEditorActionListener(EmailLoginFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return owner.onPasswordEditorAction(v, actionId, event);
    }
}
