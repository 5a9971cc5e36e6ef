/*
 * Shows a dialog built from an inflated layout, whose one positive button turns on the service's
 * automatic-Bluetooth setting. The button then opens the wearable notifications screen in a
 * single-fragment activity. The start and stop lifecycle calls report this fragment to the
 * monitoring agent's gesture observer.
 */
package app.core;

import android.app.Dialog;
import android.content.DialogInterface;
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
import com.dradatro.android.me.modules.wearable.notification.WearableNotificationsFragment;

@Instrumented
public class AutoBluetoothDialog extends DialogFragment implements TraceFieldInterface{

    public static AutoBluetoothDialog newInstance() {
        return new AutoBluetoothDialog();
    }

    // Required by TraceFieldInterface; no trace is kept here.
    @Override
    public void _nr_setTrace(Trace trace) {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View dialogView = LayoutInflater.from(getActivity())
                .inflate(R.layout.fragment_dialog_automatically_turn_on_bluetooth, null);

        // Binds this fragment's annotated members to views in the layout before the view is handed
        // to the builder.
        ButterKnife.bind(this, dialogView);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(dialogView);
        builder.setPositiveButton(R.string.activate, new Dialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The setting is stored before the new screen is started; the alert dialog closes
                // itself once the button is pressed.
                ServiceHolder.getService().automaticallyTurnOnBluetooth.set(true);
                startActivity(SingleFragmentActivity.createIntent(getActivity(), WearableNotificationsFragment.class));
            }
        });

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
