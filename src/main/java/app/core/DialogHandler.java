package app.core;

import android.content.DialogInterface;

/**
 * Receives the button clicks and the dismissal of a dialog (through DialogClickListener and
 * DialogDismissListener).
 */
public interface DialogHandler {

    void onDialogClick(DialogInterface dialog, int which);

    void onDialogDismissed(DialogInterface dialog);
}
