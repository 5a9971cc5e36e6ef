package app.core;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Forwards every dismissal to the handler, whatever caused it; or, made for a host activity,
 * finishes that activity.
 */
class DialogDismissListener implements DialogInterface.OnDismissListener {
    private final DialogHandler handler;
    final Activity owner;

    public DialogDismissListener(DialogHandler handler) {
        this.handler = handler;
        this.owner = null;
    }

    DialogDismissListener(Activity owner) {
        this.handler = null;
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (owner != null) {
            // Dismissing the dialog in any way finishes the host activity.
            owner.finish();
        } else {
            handler.onDialogDismissed(dialog);
        }
    }
}
