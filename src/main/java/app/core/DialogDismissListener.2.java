package app.core;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnDismissListener {

    final DialogHostActivity owner;

    DialogDismissListener(DialogHostActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Dismissing the dialog in any way finishes the host activity.
        owner.finish();
    }
}
