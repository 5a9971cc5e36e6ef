/*
 * Decodes ambient readings: a length prefix, a start time read through TimeUtil, then one unsigned
 * byte per reading, all collected in the AmbientData list.
 */
package app.core;

import android.util.Log;

import com.dradatro.android.btle.wearable.data.AmbientData;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public class GetAmbientDataMessage extends BaseWearableMessage {

    @Override
    public Payload decode(byte[] payload) {
        return parseAmbientData(payload);
    }

    public GetAmbientDataMessage() {
        setCallbackName("getAmbientDataCallback");
    }

    @Override
    public byte getType() {
        return 13;
    }

    public AmbientData parseAmbientData(byte[] payload) {
        try {
            ByteArrayInputStream inputStream = new ByteArrayInputStream(payload);
            EndianDataInputStream reader = new EndianDataInputStream(inputStream, false);
            AmbientData data = new AmbientData();

            int length = reader.readOrderedShort() & 0xFFFF;

            // The prefix excludes its own two bytes, so a payload of n bytes must declare n - 2.
            if (payload.length != length + 2) {
                Log.e(TAG, "Invalid payload length!");
                return null;
            }

            // A zero length returns an AmbientData without reading a start time or any readings.
            if (length > 0) {
                data.setStartTime(TimeUtil.readCalendarMillis(reader));

                // The reading count is the payload size minus six; for example, 16 bytes give 10
                // readings.
                for (int i = 0; i < payload.length - 6; i++) {
                    data.getAmbient().add(reader.readByte() & 0xFF);
                }
            }

            return data;
        } catch (IOException e) {
            Log.e(TAG, "decode message", e);
        }
        return null;
    }

}
