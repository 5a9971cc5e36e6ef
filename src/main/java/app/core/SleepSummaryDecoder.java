/*
 * Decodes a sleep summary into a SleepSummaryData. The declared length sets how many periods
 * follow, and each period gets a start and an end time, read through TimeUtil.readCalendarMillis
 * into an ActivityTimeSummaryItem. A length mismatch or an IOException returns null.
 */
package app.core;

import android.util.Log;

import com.dradatro.android.btle.wearable.data.ActivityTimeSummaryItem;
import com.dradatro.android.btle.wearable.data.SleepSummaryData;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public class SleepSummaryDecoder extends BaseWearableMessage {
    public SleepSummaryDecoder() {
        setCallbackName("getSleepSummary");
    }

    @Override
    public byte getType() {
        return 0x0B;
    }

    @Override
    public Payload decode(byte[] data) {
        return decodeSleepSummary(data);
    }

    public SleepSummaryData decodeSleepSummary(byte[] bytes) {
        try {
            ByteArrayInputStream input = new ByteArrayInputStream(bytes);
            EndianDataInputStream in = new EndianDataInputStream(input, false);
            SleepSummaryData data = new SleepSummaryData();
            int length = in.readOrderedShort();
            // The count is length / 8, so a declared 24 gives 3 periods; any remainder is ignored,
            // and a declared 0 yields an empty array.
            int maxSleepItems = length / 8;
            if (bytes.length != length + 2) {
                Log.e(TAG, "Invalid payload length!");
                return null;
            }
            ActivityTimeSummaryItem[] sleepItems = new ActivityTimeSummaryItem[maxSleepItems];
            Log.i(TAG, "Sleep Summary Items: " + maxSleepItems);
            for (int i = 0; i < maxSleepItems; i++) {
                sleepItems[i] = new ActivityTimeSummaryItem();
                // The activated time is read before the deactivated time, so that is the order
                // expected in each record.
                sleepItems[i].setActivityActivatedTime(TimeUtil.readCalendarMillis(in));
                sleepItems[i].setActivityDeactivatedTime(TimeUtil.readCalendarMillis(in));
            }
            data.setSleepSummary(sleepItems);
            return data;
        } catch (IOException e) {
            Log.e(TAG, "decode message", e);
            return null;
        }
    }
}
