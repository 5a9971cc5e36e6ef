/*
 * Callback interface receiving raw bytes with the characteristic that sent them.
 */
package app.core;

import android.bluetooth.BluetoothGattCharacteristic;

public interface DataListener {
    void onData(byte[] rawData, BluetoothGattCharacteristic sender);
}
