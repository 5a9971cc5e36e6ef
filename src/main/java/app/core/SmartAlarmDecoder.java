/*
 * Decodes the smart-alarm settings reply into a SmartAlarmData. After the declared-length check,
 * it reads the threshold and duration, an enable bitmask for three alarms, and one time window per
 * alarm, one byte each. Length mismatches and IOExceptions are logged and yield null.
 */
package app.core;

import android.util.Log;

import com.dradatro.android.btle.wearable.data.SmartAlarmData;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public class SmartAlarmDecoder extends BaseWearableMessage {
    public SmartAlarmDecoder() {
        setCallbackName("getSmartAlarmCallback");
    }

    @Override
    public byte getType() {
        return 0x3C;
    }

    @Override
    public Payload decode(byte[] data) {
        return decodeSmartAlarm(data);
    }

    public SmartAlarmData decodeSmartAlarm(byte[] bytes) {
        try {
            ByteArrayInputStream input = new ByteArrayInputStream(bytes);
            EndianDataInputStream in = new EndianDataInputStream(input, false);
            SmartAlarmData data = new SmartAlarmData();
            int length = in.readOrderedShort();
            if (bytes.length != length + 2) {
                Log.e(TAG, "Invalid payload length!");
                return null;
            }
            // The threshold, duration and three time windows are kept as signed bytes, so raw
            // values above 127 arrive negative.
            data.setSmartAlarmThreshold(in.readByte());
            data.setSmartAlarmDuration(in.readByte());
            // Bits 0, 1 and 2 enable alarms 1, 2 and 3; for example 0x05 enables alarms 1 and 3,
            // and higher bits are ignored.
            int enabledAlarms = in.readByte() & 0xff;
            if ((enabledAlarms & 0x01) == 0) {
                data.setSmartAlarm1Enabled(false);
            } else {
                data.setSmartAlarm1Enabled(true);
            }
            if ((enabledAlarms & 0x02) == 0) {
                data.setSmartAlarm2Enabled(false);
            } else {
                data.setSmartAlarm2Enabled(true);
            }
            if ((enabledAlarms & 0x04) == 0) {
                data.setSmartAlarm3Enabled(false);
            } else {
                data.setSmartAlarm3Enabled(true);
            }
            data.setSmartAlarm1TimeWindow(in.readByte());
            data.setSmartAlarm2TimeWindow(in.readByte());
            data.setSmartAlarm3TimeWindow(in.readByte());
            return data;
        } catch (IOException e) {
            Log.e(TAG, "decode message", e);
            return null;
        }
    }
}
