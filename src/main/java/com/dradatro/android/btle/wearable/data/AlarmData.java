/*
 * Holds a fixed-size table of alarms and day-of-week bit constants. The constructor fills every
 * slot, so a new instance has no null entries.
 */
package com.dradatro.android.btle.wearable.data;

import app.core.Payload;

public class AlarmData extends Payload {

    private static final long serialVersionUID = 6392744423807875801L;

    public static final int MAX_ALARM_COUNT = 3;

    /**
     * Each mask equals 1 shifted by its matching _BIT index, from Sunday at bit 0 to Saturday at
     * bit 6. For example, Monday and Friday combine as 2 | 32 = 34.
     */
    public static final int SUN_MASK = 1 << 0;
    public static final int SUN_BIT = 0;
    public static final int MON_MASK = 1 << 1;
    public static final int MON_BIT = 1;
    public static final int TUE_MASK = 1 << 2;
    public static final int TUE_BIT = 2;
    public static final int WEN_MASK = 1 << 3;
    public static final int WEN_BIT = 3;
    public static final int THR_MASK = 1 << 4;
    public static final int THR_BIT = 4;
    public static final int FRI_MASK = 1 << 5;
    public static final int FRI_BIT = 5;
    public static final int SAT_MASK = 1 << 6;
    public static final int SAT_BIT = 6;

    private AlarmItem[] mAlarms = new AlarmItem[MAX_ALARM_COUNT];

    public AlarmData() {
        for (int i = 0; i < MAX_ALARM_COUNT; i++) {
            mAlarms[i] = new AlarmItem();
        }
    }

    public AlarmItem[] getAlarms() {
        return mAlarms;
    }

    /**
     * Stores the given array itself with no length or null check, so after this call the table may
     * hold other than MAX_ALARM_COUNT entries, or null slots.
     */
    public void setAlarms(AlarmItem[] alarms) {
        this.mAlarms = alarms;
    }
}
