package com.dradatro.android.btle.heartrate;

import com.dradatro.android.btle.api.BluetoothBroadcastReceiver;

/**
 * A BroadcastReceiver to receive the data being sent out by the HeartRateBtleService.
 */
public abstract class HeartRateBroadcastReceiver extends BluetoothBroadcastReceiver {
}
