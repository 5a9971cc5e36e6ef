/*
 * Receives characteristic notifications and keeps only those whose UUID matches the watched
 * characteristic. It decodes each one with a new HeartRateDecoder and broadcasts the result
 * through LocalBroadcastManager. The Intent action is the decoder's name, the payload goes under
 * getObject, and the decoder's creation time goes under token.
 */
package app.core;

import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.dradatro.android.btle.heartrate.data.LiveHeartRateData;

public class HeartRateCharacteristicListener implements DataListener {

    private final Context context;
    private BluetoothGattCharacteristic characteristic;

    public HeartRateCharacteristicListener(Context context, BluetoothGattCharacteristic characteristic) {
        this.characteristic = characteristic;
        this.context = context;
    }

    @Override
    public void onData(byte[] data, BluetoothGattCharacteristic forUuid) {
        if (!forUuid.getUuid().equals(characteristic.getUuid())) {
            return;
        }

        parseAndBroadcast(data);
    }

    private <T extends Payload> void parseAndBroadcast(byte[] data) {
        if (data == null) {
            return;
        }

        // HeartRateDecoder reads byte 1 without checking the length, so packets under two bytes
        // are dropped here.
        if(data.length < 2)
            return;

        final DataDecoder<LiveHeartRateData> dataDecoder = new HeartRateDecoder();

        final Payload payload = dataDecoder.decode(data);

        Intent intent = new Intent(dataDecoder.getName());

        // A null payload, from a 16-bit packet that is too short, sends nothing.
        if (payload != null) {
            intent.putExtra("getObject", payload);
            intent.putExtra("token", dataDecoder.getCreatedNanos());
            broadcast(intent);
        }
    }

    private final void broadcast(Intent intent) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

}
