/*
 * Static helpers that build, show and dismiss dialogs made by DialogBuilder, with guards for a
 * missing or finishing activity. createFacebookLoginDialog combines them into a one-button dialog
 * and shows it. Its button starts login through FacebookAppHolder, and cancelling it reports a
 * failed login to the listener.
 */
package app.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;

import com.dradatro.android.interfaces.FacebookLoginListener;

public class DialogHelper {
    /**
     * Returns null for a null activity; otherwise builds a dialog with only a positive button,
     * since setup gets no negative text or callback.
     */
    public static final Dialog createDialog(Activity activity, String title, String message, String posButtonText, DialogBuilder.ButtonCallback posCallback) {
        if (activity == null) {
            return null;
        }
        DialogBuilder builder = new DialogBuilder(activity);
        builder.setup(title, message, posButtonText, null, 0, posCallback, null);
        return builder.build();
    }

    public static void showDialog(Activity activity, Dialog dialog) {
        if (dialog != null && !activity.isFinishing()) {
            dialog.show();
        }
    }

    public static Dialog createFacebookLoginDialog(final Activity activity, String message, int titleRes, final FacebookLoginListener listener, boolean finishActivityOnDismiss) {
        String title = activity.getString(titleRes);
        String buttonText = activity.getString(AppResources.Strings.LOGIN);
        // Dismisses before authorizing, so the dialog is gone by the time the login flow starts.
        DialogBuilder.ButtonCallback callback = new DialogBuilder.ButtonCallback() {
            public void onClick(DialogBuilder builder) {
                builder.dismiss();
                FacebookAppHolder.getFacebookApp(activity).authorize(activity, listener);
            }
        };
        Dialog dialog = createDialog(activity, title, message, buttonText, callback);
        // Cancelling reports onLoginFailed(true, null) to the listener; pressing the button takes
        // the callback path above instead.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                listener.onLoginFailed(true, null);
            }
        });
        showDialog(activity, dialog);
        return dialog;
    }

    /**
     * All four checks must pass before dismissing; an IllegalArgumentException thrown by dismiss
     * is caught and ignored.
     */
    public static void dismissDialog(Activity activity, Dialog dialog) {
        if (activity != null && !activity.isFinishing() && dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException e) {
            }
        }
    }
}
