package com.dradatro.android.btle.wearable.data;

import app.core.Payload;

/**
 * Version fields default to 0 and the sample rate to 50; no method of this class changes them.
 */
public class SensorHubConfigData extends Payload
{
    /**
     * The serial version UID.
     *
     */
    private static final long serialVersionUID = -886321972142914704L;
    
    /**
     * The major version number.
     *
     */
    private int majorVersion = 0;
    
    /**
     * The minor version number.
     *
     */
    private int minorVersion = 0;
    
    /**
     * The maintenance revision.
     * 
     */
    private int revision = 0;
    
    private int sampleRate = 50;
    
    private int dradatroVersion = 0;
    
}
