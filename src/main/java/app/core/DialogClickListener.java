/*
 * Relays each dialog click, with the dialog and its which index, to the DialogHandler given at
 * construction.
 */
package app.core;

import android.content.DialogInterface;

class DialogClickListener implements DialogInterface.OnClickListener {
    private final DialogHandler handler;

    public DialogClickListener(DialogHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        handler.onDialogClick(dialog, which);
    }
}
