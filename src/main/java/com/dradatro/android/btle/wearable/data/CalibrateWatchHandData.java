/*
 * Pairs a watch hand identifier with an offset in degrees stored as a short.
 */
package com.dradatro.android.btle.wearable.data;

import app.core.Payload;

public class CalibrateWatchHandData extends Payload {

    private static final long serialVersionUID = -3058553538871532930L;

    public static final int UNKNOWN_WATCH_HAND_ID = -1;
    public static final int TIME_WATCH_HAND_ID = 1;
    public static final int PROGRESS_WATCH_HAND_ID = 2;

    /**
     * Starts at UNKNOWN_WATCH_HAND_ID (-1). setWatchHandId accepts any int, not just the TIME (1)
     * and PROGRESS (2) constants.
     */
    private int watchHandId = UNKNOWN_WATCH_HAND_ID;
    /**
     * A short holds -32768 to 32767, and nothing here limits the offset to a single turn.
     */
    private short offsetDegree = 0;

    public int getWatchHandId() {
        return watchHandId;
    }

    public void setWatchHandId(int watchHandId) {
        this.watchHandId = watchHandId;
    }

    public short getOffsetDegree() {
        return offsetDegree;
    }

    public void setOffsetDegree(short offsetDegree) {
        this.offsetDegree = offsetDegree;
    }
}
