/*
 * Stores a UTC timestamp and a timezone offset as longs, both 0 until set.
 */
package com.dradatro.android.btle.wearable.data;

import app.core.Payload;

public class DateData extends Payload {

	private static final long serialVersionUID = -1348919499167821988L;

    private long utcTimestamp;
    private long timezoneOffset;

    public long getUtcTimestamp() {
        return utcTimestamp;
    }

    public long getTimezoneOffset() {
        return timezoneOffset;
    }

    /**
     * Sets both fields together, so through this class the pair is never updated one value at a
     * time.
     */
    public void setTimestampAndOffset(long utc, long offset) {
        utcTimestamp = utc;
        timezoneOffset = offset;
    }
}
