/*
 * Asks the user in a dialog activity whether this phone may take ownership of the Orbit, and
 * blocks until the answer arrives. A local broadcast receiver for "takeOwnership" writes the
 * answer into a shared BooleanWrapper. askOwnership starts the dialog, waits in awaitDialogResult,
 * unregisters the receiver and returns the wrapper's value, which execute keeps for
 * getOwnershipGranted.
 */
package com.dradatro.android.me.states;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.dradatro.android.common.ui.activities.base.DradatroEmptyDialogFragmentActivity;
import com.dradatro.android.common.util.BooleanWrapper;
import com.dradatro.android.me.fragments.dialog.OwnershipDialogFragment;

public class OrbitAskOwnershipState extends BaseOrbitState {

    private boolean ownershipGranted = false;

    @Override
    public void execute(Context context) throws Exception {
        ownershipGranted = askOwnership(context);
    }

    private boolean askOwnership(Context context) throws Exception {
        // Starts false, so if no answer sets it, ownership counts as denied.
        final BooleanWrapper result = new BooleanWrapper(false);

        // receiver waiting for dialog user input
        BroadcastReceiver receiver = new OwnershipReceiver(this, result);
        // The receiver is registered before the activity starts so that an answer cannot arrive
        // unheard.
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, new IntentFilter("takeOwnership"));
        Intent intent = DradatroEmptyDialogFragmentActivity.createIntent(context, OwnershipDialogFragment.class);
        // FLAG_ACTIVITY_NEW_TASK is needed because Android requires it when starting an activity
        // from a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

        // await user input
        awaitDialogResult();

        // unregister broadcast receiver
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);

        return result.get();
    }

    public boolean getOwnershipGranted() {
        return ownershipGranted;
    }
}
