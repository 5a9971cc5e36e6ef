package app.core;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.dradatro.android.me.lite.R;

/**
 * An action run from a click (ActionClickListener) or from a posted runnable (ActionHandlerRunnable).
 * Also home of the dialog that offers to take over a sign-in pending on the device account.
 */
abstract class ActionHandler {

    /** Runs the action. */
    public abstract void performAction();

    /**
     * A click on clicked, for the view the listener was made for; both are usually the same.
     * Runs the action.
     */
    public void onViewClicked(View view, View clicked) {
        performAction();
    }

    /**
     * The device account holds a sign-in that the app has not taken over: asks whether to log in
     * with it.
     */
    public static void handlePendingSsoLogin(Activity activity) {
        if (activity.isFinishing()) {
            return;
        }
        LoginDialogClickListener listener = new LoginDialogClickListener(activity);
        new AlertDialog.Builder(activity)
                .setTitle(R.string.core_a_c_sso_login_title)
                .setMessage(R.string.core_a_c_sso_login_message)
                .setPositiveButton(R.string.login, listener)
                .setNegativeButton(R.string.later, listener)
                .show();
    }

    /** The positive button opens the login with the device account; any other closes the dialog. */
    public static void onLoginDialogClick(Activity activity, DialogInterface dialog, int which) {
        dialog.dismiss();
        if (which == DialogInterface.BUTTON_POSITIVE) {
            SsoUtil.launchLogin(activity);
        }
    }
}
