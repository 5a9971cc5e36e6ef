/*
 * Asks the user, through a dialog shown in its own activity, whether to take ownership of the
 * Orbit, and blocks the calling thread until the answer arrives. askForOwnership registers a local
 * broadcast receiver for the "takeOwnership" action, launches the dialog activity, waits, then
 * unregisters the receiver. The answer is kept in ownershipTaken for isOwnershipTaken to read
 * after start returns.
 */
package com.dradatro.android.me.states.orbit;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.dradatro.android.common.util.BlockingBoolean;
import com.dradatro.android.me.activities.MeEmptyDialogFragmentActivity;
import com.dradatro.android.me.fragments.dialog.OwnershipDialogFragment;
import com.dradatro.android.me.states.data.BaseState;

public class OrbitAskOwnershipState extends BaseState {

    private boolean ownershipTaken = false;

    public void start(final Context context) throws Exception {
        ownershipTaken = askForOwnership(context);
    }

    private boolean askForOwnership(final Context context) throws Exception {

        // Starts as false, so a reply without the doTakeOwnership extra counts as a refusal.
        final BlockingBoolean result = new BlockingBoolean(false);

        BroadcastReceiver receiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context ctx, Intent i) {
                if (i != null && ctx != null && i.getAction() != null) {
                    if (i.getAction().equals("takeOwnership")) {
                        result.set(i.getBooleanExtra("doTakeOwnership", false));
                    }
                    condition.open();
                }
            }
        };

        // Registered before the activity starts so the dialog's reply cannot arrive before anyone
        // listens.
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, new IntentFilter("takeOwnership"));
        Intent i = MeEmptyDialogFragmentActivity.createIntent(context, OwnershipDialogFragment.class);
        // FLAG_ACTIVITY_NEW_TASK lets the dialog activity start from a context that is not an
        // activity, such as a service.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);

        // blocks until the dialog reports the user's choice
        awaitUserInput();
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);

        return result.get();
    }

    public boolean isOwnershipTaken() {
        return ownershipTaken;
    }
}
