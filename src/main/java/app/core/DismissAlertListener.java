/*
 * Shared stateless click listener that closes a dialog through UserProfileDialogs.dismissDialog;
 * showUserDialog uses it for its OK button.
 */
package app.core;

import android.content.DialogInterface;

class DismissAlertListener implements DialogInterface.OnClickListener
{
    static final DismissAlertListener instance = new DismissAlertListener();

    @Override
    public void onClick(DialogInterface dialogInterface, int i)
    {
        UserProfileDialogs.dismissDialog(dialogInterface, i);
    }
}
