/*
 * Carries one watch mode chosen at construction; there is no setter, so the mode is fixed for each
 * instance.
 */
package com.dradatro.android.btle.wearable.data;

import app.core.Payload;

public class SetModeData extends Payload
{
    private static final long serialVersionUID = 8040197048841832840L;
    
    public static final int MODE_TIME = 0;
    
    public static final int MODE_SLEEP = 1;
    
    public static final int MODE_VIEWER = 2;
    
    public static final int MODE_CALIBRATE = 3;
    
    /**
     * The mode which is to be set.
     */
    private int mMode = MODE_TIME;
    
    /**
     * The value is not checked against the MODE_ constants, so any int is kept; the MODE_TIME
     * initializer is always replaced here.
     */
    public SetModeData(final int mode)
    {
        this.mMode = mode;
    }
    
    public int getMode()
    {
        return mMode;
    }
    
}
