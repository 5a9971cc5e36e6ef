package app.core;

import android.content.DialogInterface;

/**
 * Forwards every dismissal to the handler, whatever caused it.
 */
class DialogDismissListener implements DialogInterface.OnDismissListener {
    private final DialogHandler handler;

    public DialogDismissListener(DialogHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        handler.onDialogDismissed(dialog);
    }
}
