/*
 * Decodes a list of happy-tracking times into a HappyTrackingData. The declared length sets how
 * many entries follow, and each entry is read through TimeUtil.readCalendarMillis into one slot of
 * a long array. A length mismatch or an IOException returns null.
 */
package app.core;

import android.util.Log;

import com.dradatro.android.btle.wearable.data.HappyTrackingData;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public class HappyTrackingDecoder extends BaseWearableMessage {
    public HappyTrackingDecoder() {
        setCallbackName("getHappyTrackingSummary");
    }

    @Override
    public byte getType() {
        return 0x0C;
    }

    @Override
    public Payload decode(byte[] data) {
        return decodeHappyTracking(data);
    }

    public HappyTrackingData decodeHappyTracking(byte[] bytes) {
        try {
            ByteArrayInputStream input = new ByteArrayInputStream(bytes);
            EndianDataInputStream in = new EndianDataInputStream(input, false);
            HappyTrackingData data = new HappyTrackingData();
            int length = in.readOrderedShort();
            // The count is length / 4, so a declared 12 gives 3 entries; any remainder is ignored,
            // and a declared 0 yields an empty array.
            int maxHappyTrackingItems = length / 4;
            if (bytes.length != length + 2) {
                Log.e(TAG, "Invalid payload length!");
                return null;
            }
            long[] happyTracking = new long[maxHappyTrackingItems];
            Log.i(TAG, "Happy Tracking Items: " + maxHappyTrackingItems);
            for (int i = 0; i < maxHappyTrackingItems; i++) {
                happyTracking[i] = TimeUtil.readCalendarMillis(in);
            }
            data.setHappyTracking(happyTracking);
            return data;
        } catch (IOException e) {
            Log.e(TAG, "decode message", e);
            return null;
        }
    }
}
