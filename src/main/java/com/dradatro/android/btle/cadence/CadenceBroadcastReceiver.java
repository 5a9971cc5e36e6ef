/*
 * Abstract receiver that adds nothing, so cadence subclasses override the BLE event hooks
 * inherited from BluetoothBroadcastReceiver.
 */
package com.dradatro.android.btle.cadence;

import com.dradatro.android.btle.api.BluetoothBroadcastReceiver;

public abstract class CadenceBroadcastReceiver extends BluetoothBroadcastReceiver {
    public CadenceBroadcastReceiver() {
        super();
    }
}
