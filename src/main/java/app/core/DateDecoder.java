/*
 * Decodes the device's date reply into a DateData holding a UTC timestamp in milliseconds and the
 * timezone offset, reversing the conversion SetDateMessage applies before sending.
 */
package app.core;

import android.util.Log;

import com.dradatro.android.btle.wearable.data.DateData;

import java.io.ByteArrayInputStream;

public class DateDecoder extends BaseWearableMessage {
    public DateDecoder() {
        setCallbackName("getDateCallback");
    }

    @Override
    public byte getType() {
        return 0x02;
    }

    @Override
    public Payload decode(byte[] data) {
        return decodeDate(data);
    }

    public DateData decodeDate(byte[] bytes) {
        try {
            ByteArrayInputStream input = new ByteArrayInputStream(bytes);
            EndianDataInputStream in = new EndianDataInputStream(input, false);
            DateData data = new DateData();
            int length = in.readOrderedShort();
            if (bytes.length != length + 2) {
                Log.e(TAG, "Invalid payload length!");
                return null;
            }
            // Masked to an unsigned 32-bit value held in a long, so seconds above
            // Integer.MAX_VALUE stay positive.
            long timestamp = in.readOrderedInt() & 0xffffffffL;
            int timezoneOffsetInMinutes = in.readByte();
            // Each unit of the signed offset byte counts as 30 minutes (1,800,000 ms), so 4 gives
            // 7,200,000 ms and negative bytes give negative offsets.
            long timezoneOffsetInMillis = (timezoneOffsetInMinutes * 60 * 30 * 1000);
            Log.d(TAG, "GetDateMessage decoded: " + timestamp + ", timezone: " + timezoneOffsetInMinutes);
            // The timestamp is treated as local time, so the offset is subtracted: 10,800 s with
            // offset 4 gives 10,800,000 - 7,200,000 = 3,600,000 ms UTC.
            data.setTimestampAndOffset((timestamp * 1000L) - timezoneOffsetInMillis, timezoneOffsetInMillis);
            return data;
        } catch (Exception e) {
            Log.e(TAG, "decode message", e);
            return null;
        }
    }
}
