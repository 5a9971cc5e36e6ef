/*
 * Decodes a battery configuration reply into a BatteryConfigData. decode passes the raw bytes to
 * decodeBatteryConfig, which checks the leading declared length and then reads the fields in a
 * fixed order. A length mismatch or an IOException is logged and yields null instead of a partial
 * object.
 */
package app.core;

import android.util.Log;

import com.dradatro.android.btle.wearable.data.BatteryConfigData;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public class BatteryConfigDecoder extends BaseWearableMessage {
    public BatteryConfigDecoder() {
        setCallbackName("getWatchBatteryConfigCallback");
    }
    
    @Override
    public Payload decode(byte[] data) {
        return decodeBatteryConfig(data);
    }

    @Override
    public byte getType() {
        return 0x59;
    }

    public BatteryConfigData decodeBatteryConfig(byte[] bytes) {
        try {
            ByteArrayInputStream input = new ByteArrayInputStream(bytes);
            EndianDataInputStream in = new EndianDataInputStream(input, false);
            BatteryConfigData data = new BatteryConfigData();
            int length = in.readOrderedShort();
            // The first two bytes give the size of the rest, so a declared length of 9 is accepted
            // only in an 11-byte array; anything else is rejected.
            if (bytes.length != length + 2) {
                Log.e(TAG, "Invalid payload length!");
                return null;
            }
            data.setVibrationDisabled((in.readByte() & 0xFF & 0x01) == 1);
            // Voltages are masked to unsigned 16-bit values, so a raw short of -1 becomes 65535.
            data.setVibrationThresholdVoltage((in.readOrderedShort()) & 0xffff);
            data.setShutdownThresholdVoltage((in.readOrderedShort()) & 0xffff);
            data.setRestoreThresholdVoltage((in.readOrderedShort()) & 0xffff);
            data.setSlidingWindowLength(in.readByte() & 0xFF);
            data.setSlidingWindowVoteCount(in.readByte() & 0xFF);
            return data;
        } catch (IOException e) {
            Log.e(TAG, "decode message", e);
            return null;
        }
    }
}
