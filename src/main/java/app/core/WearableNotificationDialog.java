/*
 * Shows a dialog built from an inflated layout, whose positive button opens the system
 * notification-listener settings screen through an intent action string. The start and stop
 * lifecycle calls report this fragment to the monitoring agent's gesture observer.
 */
package app.core;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.ButterKnife;

import com.newrelic.agent.android.api.v2.TraceFieldInterface;
import com.newrelic.agent.android.gestures.GestureObserver;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.tracing.Trace;
import com.dradatro.android.me.lite.R;

@Instrumented
public class WearableNotificationDialog extends DialogFragment implements TraceFieldInterface {

    public static WearableNotificationDialog newInstance() {
        return new WearableNotificationDialog();
    }

    // Required by TraceFieldInterface; no trace is kept here.
    @Override
    public void _nr_setTrace(Trace trace) {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View dialogView = LayoutInflater.from(getActivity())
                .inflate(R.layout.fragment_dialog_enable_wearable_notifications, null);

        // Binds this fragment's annotated members to views in the layout before the view is given
        // to the builder.
        ButterKnife.bind(this, dialogView);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(dialogView);
        builder.setPositiveButton(R.string.give_wearable_notification_permission_button,
                new Dialog.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The action is given as a raw string; if no activity handles it,
                        // startActivity throws ActivityNotFoundException.
                        Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
                        startActivity(intent);
                    }
                }
        );

        return builder.create();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with the stop report in onStop, so the observer sees each start matched by a
        // stop.
        GestureObserver.getInstance().onActivityOrFragmentStarted(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        GestureObserver.getInstance().onActivityOrFragmentStopped(this);
    }
}
