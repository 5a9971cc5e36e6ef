/*
 * onResponse receives a reply and its characteristic; onTimeout reports a missed one.
 */
package app.core;

import android.bluetooth.BluetoothGattCharacteristic;

public interface ResponseListener {
    void onResponse(byte[] rawData, BluetoothGattCharacteristic sender);
    void onTimeout();
}
