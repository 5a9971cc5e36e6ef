/*
 * Asks the user to confirm unpairing. On confirmation it removes every active device's pairing and
 * shuts down the wearable connection on a background thread, behind a modal progress dialog, then
 * finishes the activity. The static removing flag is shared by all instances and blocks a second
 * dialog or removal while one is running.
 */
package app.core;

import app.core.DeviceTables.DeviceRow;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.support.v7.app.AlertDialog;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dradatro.android.me.lite.R;

@Instrumented
public class UnpairDialog {
    final Activity activity;
    static boolean removing = false;

    public UnpairDialog(final Activity activity) {
        this.activity = activity;
    }

    public void show() {
        if (removing) {
            return;
        }

        final AlertDialog.Builder alert = new AlertDialog.Builder(activity);
        alert.setTitle(R.string.unpair_dialog_title);
        alert.setMessage(R.string.unpair_dialog_text);
        alert.setPositiveButton(R.string.remove, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int whichButton) {
                removeWearable();
            }
        });
        // A null listener lets the cancel button just close the dialog.
        alert.setNegativeButton(R.string.cancel, null);
        alert.show();
    }

    private void removeWearable() {
        // The progress dialog is indeterminate and cannot be cancelled by the user.
        final ProgressDialog pd = ProgressDialog.show(
                activity,
                activity.getResources().getString(R.string.dialog_refresh_please_wait),
                activity.getResources().getString(R.string.remove_wearable),
                true,
                false);

        if (!removing) {
            removing = true;
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(final Void... params) {
                    // Runs off the main thread, so each removePairing call and the shutdown may
                    // block without freezing the UI.
                    if (DeviceManager.getInstance(activity).hasActiveDevices()) {
                        for (final DeviceRow row : DeviceManager.getInstance(activity).getActiveDevices()) {
                            DeviceManager.getInstance(activity).removePairing(activity, row.udid);
                        }
                    }

                    WearableConnectionFacade.shutdown(activity, true);

                    return null;
                }

                @Override
                protected void onPostExecute(final Void result) {
                    // Cleared before finishing so that a later dialog from any activity can start
                    // a new removal.
                    removing = false;
                    if (pd != null) {
                        pd.dismiss();
                    }
                    activity.finish();
                }
            }.execute();
        }
    }
}
