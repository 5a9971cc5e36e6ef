/*
 * Routes login dialog clicks to the static ActionHandler.onLoginDialogClick, adding the activity
 * captured at construction to the dialog and which arguments.
 */
package app.core;

import android.app.Activity;
import android.content.DialogInterface;

class LoginDialogClickListener implements DialogInterface.OnClickListener {
    private final Activity activity;

    public LoginDialogClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ActionHandler.onLoginDialogClick(activity, dialog, which);
    }
}
