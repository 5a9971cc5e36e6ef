/*
 * Handles notifications from one characteristic, matched by UUID string. It chooses a decoder from
 * the first byte and, for 0xF7, also from the second. It broadcasts the decoded payload with the
 * decoder's name as the Intent action, the payload under getObject and the decoder's creation time
 * under token. Subcodes 0x53 and 0x59 arrive in numbered packages. weightDecoder persists across
 * notifications, a package 1 replaces it, and packages 1 and 2 are acknowledged on the connection.
 * Unknown commands and null payloads broadcast nothing.
 */
package app.core;

import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

public class LiveWeightCharacteristicListener implements DataListener {

    private final Context context;
    private BluetoothGattCharacteristic characteristic;
    private FinishMeasurementMessage weightDecoder;
    private BleConnectionManager connection;

    public LiveWeightCharacteristicListener(Context context, BleConnectionManager connection, BluetoothGattCharacteristic characteristic) {
        this.characteristic = characteristic;
        this.context = context;
        this.connection = connection;
    }

    @Override
    public void onData(byte[] data, BluetoothGattCharacteristic forUuid) {
        if (!forUuid.getUuid().toString().equals(characteristic.getUuid().toString())) {
            return;
        }

        parseAndBroadcast(data);
    }

    private <T extends Payload> void parseAndBroadcast(byte[] data) {
        if (data == null) {
            return;
        }

        if(data.length < 2)
            return;

        BaseResponseMessage decoder = null;

        // check command
        int command = data[0] & 0xFF;

        if(command == 0xF7) {
            // data[1] is a signed byte, but each case is below 0x80, so they match directly.
            switch (data[1]) {
                case 0x53:
                case 0x59:
                    // Byte 3 is the package id, so shorter packets leave decoder null and nothing
                    // is sent.
                    if (data.length < 4) {
                        break;
                    }
                    // package id 1 starts a new measurement
                    if (data[3] == 1) {
                        weightDecoder = new FinishMeasurementMessage();
                    }
                    // Packages other than 1 reuse the decoder from the last package 1, or get null
                    // if none has been seen.
                    decoder = weightDecoder;
                    // Other package ids are still decoded but not acknowledged.
                    if (data[3] != 1 && data[3] != 2) {
                        break;
                    }
                    sendAck(data[1] & 0xFF, data[2] & 0xFF, data[3] & 0xFF);
                    break;

                case 0x58:
                    decoder = new LiveWeightMessage();
                    break;

                default:
                    break;
            }
        }
        else if(command == 0xE0) {
            decoder = new ScaleSleepMessage();
        } else if (command == 0xF6) {
            decoder = new ConnectionIntervalDecoder();
        }

        final Payload payload = decoder != null ? decoder.decode(data) : null;

        if (decoder != null) {
            Intent intent = new Intent(decoder.getName());
            if (payload != null) {
                intent.putExtra("getObject", payload);
                intent.putExtra("token", decoder.getCreatedNanos());
                broadcast(intent);
            }
        }
    }

    private final void broadcast(Intent intent) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    private void sendAck(int functionCode, int protocolId, int packageId) {
        // When not connected, the acknowledgement is dropped. The write echoes bytes 1–3 of the
        // notification after 0xF7 0xF1.
        if (connection.getState() == BleConnectionManager.ConnectionState.STATE_CONNECTED) {
            byte[] cmd = new byte[5];

            cmd[0] = (byte) 0xF7;
            cmd[1] = (byte) 0xF1; //response
            cmd[2] = (byte) functionCode;
            cmd[3] = (byte) protocolId;
            cmd[4] = (byte) packageId;

            connection.writeCharacteristic("0000ffe1-0000-1000-8000-00805f9b34fb", cmd);
            Log.i("LiveWeightRecv", "Send F1");
        }
    }
}
