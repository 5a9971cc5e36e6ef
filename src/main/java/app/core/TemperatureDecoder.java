/*
 * Decodes a temperature series into a TemperatureData. After the declared-length check, a
 * non-empty body gives a start time through TimeUtil.readCalendarMillis, followed by one reading
 * per remaining byte.
 */
package app.core;

import android.util.Log;

import com.dradatro.android.btle.wearable.data.TemperatureData;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public class TemperatureDecoder extends BaseWearableMessage {
    public TemperatureDecoder() {
        setCallbackName("getTemperatureDataCallback");
    }

    @Override
    public byte getType() {
        return 0x0E;
    }

    @Override
    public Payload decode(byte[] data) {
        return decodeTemperature(data);
    }

    public TemperatureData decodeTemperature(byte[] bytes) {
        try {
            ByteArrayInputStream input = new ByteArrayInputStream(bytes);
            EndianDataInputStream in = new EndianDataInputStream(input, false);
            TemperatureData data = new TemperatureData();
            // Masked so that declared lengths above 32767 compare correctly with the array size.
            int length = in.readOrderedShort() & 0xffff;
            Log.d(TAG, "msg length (total): " + bytes.length + ", payload length: " + length);

            if (bytes.length != length + 2) {
                Log.e(TAG, "Invalid payload length!");
                return null;
            }
            // A declared length of 0 is valid and returns data with no start time and an empty
            // list.
            if (length > 0) {
                data.setStartTime(TimeUtil.readCalendarMillis(in));
                for (int i = 0; i < bytes.length - 6; i++) {
                    // Readings stay signed, so a raw 0xF6 is stored as -10; the count is the array
                    // size minus 6.
                    data.getTemperatures().add(Integer.valueOf(in.readByte()));
                }
            }
            Log.d(TAG, "TemperatureData length : " + data.getTemperatures().size());
            return data;
        } catch (IOException e) {
            Log.e(TAG, "decode message", e);
            return null;

        }
    }
}
