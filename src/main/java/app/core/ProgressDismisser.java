/*
 * Adapts a progress dialog and its activity to the ActionCallback interface, so calling dismiss
 * closes that dialog through MeUtils.dismissDialog.
 */
package app.core;

import android.app.Activity;
import android.app.ProgressDialog;

class ProgressDismisser implements ActionCallback {
    private final ProgressDialog dialog;
    private final Activity activity;

    public ProgressDismisser(ProgressDialog progressDialog, Activity activity) {
        this.dialog = progressDialog;
        this.activity = activity;
    }

    @Override
    public void dismiss() {
        MeUtils.dismissDialog(this.dialog, this.activity);
    }
}
