/*
 * Callback interface receiving notified bytes and the characteristic that sent them.
 */
package app.core;

import android.bluetooth.BluetoothGattCharacteristic;

public interface NotifyListener {
    void onNotify(byte[] rawData, BluetoothGattCharacteristic sender);
}
