/*
 * Encodes the set-date command. initFromData converts the DateData into local seconds and an
 * offset in 30-minute units, and writeDate later sends those cached fields, so initFromData must
 * run before writing.
 */
package app.core;

import android.util.Log;

import com.dradatro.android.btle.wearable.data.DateData;

public class SetDateMessage extends BaseWearableCommand<DateData> {
    private int localTimeSeconds;
    private int timezoneOffset;

    public SetDateMessage() {
        initCallback();
    }

    public SetDateMessage(DateData data) {
        super(data);
        initCallback();
    }

    private void initCallback() {
        setCallbackName("setDateCallback");
    }

    @Override
    protected void initFromData(DateData data) {
        // The offset in ms is divided into 30-minute units, so 7,200,000 ms becomes 4; with UTC
        // 3,600,000 ms the local time is (3,600,000 + 7,200,000) / 1000 = 10,800 s.
        int timezoneOffsetInMinutes = (int)(data.getTimezoneOffset() / 1000L / 60L / 30L);
        localTimeSeconds = (int) ((data.getUtcTimestamp() + data.getTimezoneOffset()) / 1000L);
        this.timezoneOffset = (byte) timezoneOffsetInMinutes;
        Log.i(TAG, "setDate     setDate (local time): " + localTimeSeconds + " timezone offset: " + this.timezoneOffset);
    }

    @Override
    public byte getType() {
        return 0x01;
    }

    @Override
    protected void writePayload(DateData data, EndianDataOutputStream out) throws Exception {
        writeDate(data, out);
    }

    protected void writeDate(DateData data, EndianDataOutputStream out) throws Exception {
        out.writeIntOrdered(localTimeSeconds);
        out.writeByte(timezoneOffset);
    }
}
