/*
 * Passes each editor action to the owner's onEmailEditorAction and returns its result, which tells
 * Android whether the action was consumed.
 */
package app.core;

import android.view.KeyEvent;
import android.widget.TextView;

class EmailEditorActionListener implements TextView.OnEditorActionListener {

    private final EmailLoginFragment owner;

    public EmailEditorActionListener(EmailLoginFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return owner.onEmailEditorAction(v, actionId, event);
    }
}
