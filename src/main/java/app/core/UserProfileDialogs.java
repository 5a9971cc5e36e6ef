/*
 * Static helpers that open the profile editor and show non-cancelable one-button dialogs whose OK
 * buttons close them through shared listener instances.
 */
package app.core;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import com.dradatro.android.me.lite.R;

public class UserProfileDialogs
{

    public static void openActivity(Context context)
    {
        context.startActivity(new Intent(context, EditProfileActivity.class));
    }

    public static void showUserDialog(Context context)
    {
        // The message resource is formatted with the session user's display name.
        String warnMessage = context.getString(R.string.user_dialog_message,
                UserSession.getInstance().getDisplayName());

        // setCancelable(false) means back or an outside tap cannot close it; only the OK button
        // does.
        new AlertDialog.Builder(context)
                .setCancelable(false)
                .setMessage(warnMessage)
            .setPositiveButton(R.string.ok, DismissAlertListener.instance)
                .show();
    }

    public static void showErrorDialog(Context context)
    {
        new AlertDialog.Builder(context)
                .setCancelable(false)
                .setMessage(R.string.error_dialog_message)
                .setPositiveButton(R.string.ok, DismissDialogListener.instance)
                .show();
    }

    /**
     * The button index is not read; both dismiss helpers just close the dialog.
     */
    static void dismissDialog(DialogInterface dialogInterface, int i)
    {
        dialogInterface.dismiss();
    }

    static void dismissAlert(DialogInterface dialogInterface, int i)
    {
        dialogInterface.dismiss();
    }

}
