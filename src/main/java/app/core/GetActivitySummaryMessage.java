/*
 * Decodes an activity summary: a length prefix followed by fixed 14-byte daily records. Each
 * record becomes an ActivitySummaryItem with a date, steps, distance, calories and active minutes.
 * Returns null when the prefix disagrees with the payload size or when a read fails.
 */
package app.core;

import android.util.Log;

import com.dradatro.android.btle.wearable.data.ActivitySummaryData;
import com.dradatro.android.btle.wearable.data.ActivitySummaryItem;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public class GetActivitySummaryMessage extends BaseWearableMessage {

    @Override
    public Payload decode(byte[] payload) {
        return parseActivitySummary(payload);
    }

    public GetActivitySummaryMessage() {
        setCallbackName("getActivitySummary");
    }

    @Override
    public byte getType() {
        return 10;
    }

    @Override
    public long getTimeout() {
        return 10000;
    }

    public ActivitySummaryData parseActivitySummary(byte[] payload) {
        try {
            ByteArrayInputStream inputStream = new ByteArrayInputStream(payload);
            EndianDataInputStream reader = new EndianDataInputStream(inputStream, false);
            ActivitySummaryData activitySummary = new ActivitySummaryData();


            short len = reader.readOrderedShort();

            // The two prefix bytes are not counted in len, so a 30-byte payload must carry len 28.
            if (payload.length != len + 2) {
                Log.e(TAG, "Invalid payload length!");
                return null;
            }


            // Three date bytes, three 3-byte counters and a 2-byte minutes value make 14.
            final int SUMMARY_SIZE = 14;
            // Integer division drops any trailing bytes: len 30 still yields 2 items.
            int numberOfSummaryItems = len / SUMMARY_SIZE;

            ActivitySummaryItem[] items = new ActivitySummaryItem[numberOfSummaryItems];
            Log.i(TAG, "Activity Summary Items: " + numberOfSummaryItems);
            for (int i = 0; i < numberOfSummaryItems; i++) {
                items[i] = new ActivitySummaryItem();
                int day = reader.readByte() & 0xFF;
                int month = reader.readByte() & 0xFF;
                // The byte is an offset from 1900.
                int year = 1900 + (reader.readByte() & 0xFF);//+1900 convert year
                // Calendar months count from zero, hence month - 1.
                items[i].getTimestamp().set(year, month - 1, day);

                // The value is three bytes, lowest first: 0x10 0x27 0x00 gives 10000.
                long steps = (reader.readByte() & 0xFF)
                        | (reader.readByte() & 0xFF) << 8
                        | (reader.readByte() & 0xFF) << 16;
                items[i].setStepCount((int) steps);

                long distance = (reader.readByte() & 0xFF)
                        | (reader.readByte() & 0xFF) << 8
                        | (reader.readByte() & 0xFF) << 16;
                items[i].setDistance((int) distance);

                long calories = (reader.readByte() & 0xFF)
                        | (reader.readByte() & 0xFF) << 8
                        | (reader.readByte() & 0xFF) << 16;
                items[i].setCalories((int) calories);

                // The value is two bytes, lowest first, so it is at most 65535.
                long activeMinutes = (reader.readByte() & 0xFF)
                        | (reader.readByte() & 0xFF) << 8;
                items[i].setActiveMinutes((int) activeMinutes);
            }
            activitySummary.setActivitySummary(items);

            return activitySummary;
        } catch (IOException e) {
            Log.e(TAG, "decode message", e);
        }
        return null;
    }

}
