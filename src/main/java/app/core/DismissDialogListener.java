/*
 * Shared stateless click listener that closes a dialog through UserProfileDialogs.dismissAlert;
 * showErrorDialog uses it for its OK button.
 */
package app.core;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener
{
    static final DismissDialogListener instance = new DismissDialogListener();

    @Override
    public void onClick(DialogInterface dialogInterface, int i)
    {
        UserProfileDialogs.dismissAlert(dialogInterface, i);
    }
}
