/*
 * Asks a yes/no question about taking wearable ownership and reports the answer as a local
 * broadcast with action "takeOwnership" and boolean extra "doTakeOwnership". Yes sends true and No
 * sends false. If the fragment is destroyed before either button is pressed, onDestroy sends
 * false. The answered flag links the buttons to onDestroy, so a pressed button is not followed by
 * a second, false broadcast.
 */
package app.core;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.ButterKnife;

import com.dradatro.android.me.lite.R;

public class TakeOwnershipDialogFragment extends ListenerDialogFragment {

    /**
     * Set by either button and read only in onDestroy; a new instance after recreation starts as
     * false again.
     */
    private boolean answered = false;

    @Override
    public void onDestroy() {
        if (!answered) {
            sendTakeOwnershipBroadcast(false);
        }
        super.onDestroy();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The parent is null because AlertDialog supplies the container for the custom view.
        View content = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_dialog_take_wearable_ownership, null);
        ButterKnife.bind(this, content);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogStyle);
        builder.setView(content);
        // Back presses and outside touches cannot cancel the dialog, so the two buttons and
        // onDestroy are the only paths that broadcast.
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                answered = true;
                sendTakeOwnershipBroadcast(true);
            }
        });

        builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                answered = true;
                sendTakeOwnershipBroadcast(false);
            }
        });
        return builder.create();
    }

    private void sendTakeOwnershipBroadcast(boolean result) {
        Intent intent = new Intent("takeOwnership");
        intent.putExtra("doTakeOwnership", result);
        // LocalBroadcastManager delivers only to receivers registered in this app process for the
        // "takeOwnership" action.
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
    }
}
