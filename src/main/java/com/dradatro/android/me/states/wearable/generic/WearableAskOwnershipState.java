/*
 * Asks the user, through a dialog activity, whether the app may take ownership of the wearable,
 * and blocks the calling thread until the answer arrives as a local broadcast. initialize stores
 * the result of askOwnership, and getOwnershipGranted returns it, so the value reads false before
 * initialize runs or after a negative answer.
 */
package com.dradatro.android.me.states.wearable.generic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import app.core.BlockingOperation;
import app.core.IntentFactory;
import app.core.OwnershipHolder;
import app.core.TakeOwnershipDialogFragment;

public class WearableAskOwnershipState extends BlockingOperation
{
	private boolean ownershipGranted = false;

	@Override
	public void initialize(Context context) throws Exception
	{
		ownershipGranted = askOwnership(context);
	}


	public boolean getOwnershipGranted()
	{
		return ownershipGranted;
	}


	private boolean askOwnership(Context context) throws Exception
	{
		// Final so the anonymous receiver can write the answer into it; it starts as not granted.
		final OwnershipHolder holder = new OwnershipHolder(false);

		BroadcastReceiver finishedReceiver = new BroadcastReceiver()
		{
			@Override
			public void onReceive(Context context, Intent intent)
			{
				if (intent == null || context == null || intent.getAction() == null)
				{
					return;
				}

				if (intent.getAction().equals("takeOwnership"))
				{
					boolean doTakeOwnership = intent.getBooleanExtra("doTakeOwnership", false);

					holder.setGranted(doTakeOwnership);
				}

				// The condition opens only after the answer is stored, so await returns with the
				// holder already set.
				condition.open();
			}
		};

		// The receiver is registered before the dialog starts, so an immediate answer cannot be
		// missed.
		LocalBroadcastManager.getInstance(context).registerReceiver(finishedReceiver, new IntentFilter("takeOwnership"));

		Intent ownershipDialog = IntentFactory.createIntent(context, TakeOwnershipDialogFragment.class);
		// NEW_TASK is required because the context passed in need not be an Activity.
		ownershipDialog.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(ownershipDialog);

		// wait until the user answered the dialog
		await();

		LocalBroadcastManager.getInstance(context).unregisterReceiver(finishedReceiver);

		return holder.isGranted();
	}

}
