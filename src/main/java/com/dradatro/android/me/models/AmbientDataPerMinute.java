/*
 * Holds one integer reading with the millisecond timestamp it belongs to. Both fields are set only
 * by the constructors, and no setter is defined.
 */
package com.dradatro.android.me.models;

import app.core.MeUtils;

public class AmbientDataPerMinute implements Cloneable
{
    protected int value;
    protected long timeStamp;

    public AmbientDataPerMinute(int value)
    {
       // Stamps the value with the current minute from MeUtils.
       this(value, MeUtils.currentMinuteMillis());
    }

    public AmbientDataPerMinute(int value, long timeStamp)
    {
        this.value = value;
        this.timeStamp = timeStamp;
    }
    
    public int getValue()
    {
        return value;
    }
    
    public long getTimeStamp()
    {
        return timeStamp;
    }

    @Override
    protected Object clone() throws CloneNotSupportedException
    {
        return super.clone();
    }
}
