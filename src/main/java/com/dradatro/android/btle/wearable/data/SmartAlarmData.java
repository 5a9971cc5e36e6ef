/*
 * Holds settings for three smart alarms: a shared threshold byte and duration byte, plus per-alarm
 * time windows and enabled flags kept in two three-element arrays. Each numbered getter and setter
 * pair reads or writes one fixed slot of those arrays, so alarm 1 maps to index 0, alarm 2 to
 * index 1 and alarm 3 to index 2.
 */
package com.dradatro.android.btle.wearable.data;

import app.core.Payload;

public class SmartAlarmData extends Payload
{
    public static final int SMART_ALARM_1_EN = 0;
    
    public static final int SMART_ALARM_2_EN = 1;
    
    public static final int SMART_ALARM_3_EN = 2;
    
    /**
     * Each mask shifts 0x01 by its alarm's bit index, so the masks are 1, 2 and 4, and OR-ing all
     * three gives 7 when every alarm is enabled.
     */
    public static final int SMART_ALARM_1_EN_MASK = (0x01 << SMART_ALARM_1_EN);
    
    public static final int SMART_ALARM_2_EN_MASK = (0x01 << SMART_ALARM_2_EN);
    
    public static final int SMART_ALARM_3_EN_MASK = (0x01 << SMART_ALARM_3_EN);
    
    public static final int COMMAND_PAYLOAD_LENGTH = 6;
    
    public static final byte DEFAULT_SMART_ALARM_TIME_WINDOW = 30;
    
    /**
     * MAX_ALARM_COUNT matches the length of both per-alarm arrays.
     */
    public static final int MAX_ALARM_COUNT = 3;
    
    /**
     * Threshold and duration have no initializer, so they are zero until their setters are called.
     */
    private byte smartAlarmThreshold;
    
    private byte smartAlarmDuration;
    
    /**
     * Every alarm starts with DEFAULT_SMART_ALARM_TIME_WINDOW, which is 30; as a byte, a window
     * holds at most 127.
     */
    private byte[] smartAlarmTimeWindow = { DEFAULT_SMART_ALARM_TIME_WINDOW, DEFAULT_SMART_ALARM_TIME_WINDOW, DEFAULT_SMART_ALARM_TIME_WINDOW };
    
    /**
     * All three alarms start disabled.
     */
    private boolean[] smartAlarmEnabled = { false, false, false };
    
    public SmartAlarmData()
    {
        
    }
    
    public byte getSmartAlarmThreshold()
    {
        return smartAlarmThreshold;
    }
    
    public void setSmartAlarmThreshold(final byte smartAlarmThreshold)
    {
        this.smartAlarmThreshold = smartAlarmThreshold;
    }
    
    public byte getSmartAlarmDuration()
    {
        return smartAlarmDuration;
    }
    
    public void setSmartAlarmDuration(final byte smartAlarmDuration)
    {
        this.smartAlarmDuration = smartAlarmDuration;
    }
    
    public byte getSmartAlarm1TimeWindow()
    {
        return smartAlarmTimeWindow[0];
    }
    
    public void setSmartAlarm1TimeWindow(final byte smartAlarm1TimeWindow)
    {
        smartAlarmTimeWindow[0] = smartAlarm1TimeWindow;
    }
    
    public byte getSmartAlarm2TimeWindow()
    {
        return smartAlarmTimeWindow[1];
    }
    
    public void setSmartAlarm2TimeWindow(final byte smartAlarm2TimeWindow)
    {
        smartAlarmTimeWindow[1] = smartAlarm2TimeWindow;
    }
    
    public byte getSmartAlarm3TimeWindow()
    {
        return smartAlarmTimeWindow[2];
    }
    
    public void setSmartAlarm3TimeWindow(final byte smartAlarm3TimeWindow)
    {
        smartAlarmTimeWindow[2] = smartAlarm3TimeWindow;
    }
    
    public boolean getSmartAlarm1Enabled()
    {
        return smartAlarmEnabled[0];
    }
    
    public void setSmartAlarm1Enabled(final boolean smartAlarm1Enabled)
    {
        smartAlarmEnabled[0] = smartAlarm1Enabled;
    }
    
    public boolean getSmartAlarm2Enabled()
    {
        return smartAlarmEnabled[1];
    }
    
    public void setSmartAlarm2Enabled(final boolean smartAlarm2Enabled)
    {
        smartAlarmEnabled[1] = smartAlarm2Enabled;
    }
    
    public boolean getSmartAlarm3Enabled()
    {
        return smartAlarmEnabled[2];
    }
    
    public void setSmartAlarm3Enabled(final boolean smartAlarm3Enabled)
    {
        smartAlarmEnabled[2] = smartAlarm3Enabled;
    }
    
}
