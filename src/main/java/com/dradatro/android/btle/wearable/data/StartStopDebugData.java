/*
 * Holds a one-byte debug command and a filename; the command starts as STOP_CMD and the filename
 * as null.
 */
package com.dradatro.android.btle.wearable.data;

import app.core.Payload;

public class StartStopDebugData extends Payload
{
    private static final long serialVersionUID = 6826662890515086831L;
    
    /**
     * The four command bytes are private, so only this class can refer to them.
     */
    private static final byte STOP_CMD = 0x7F;
    
    private static final byte START_CMD = 0x01;
    
    private static final byte START_PUSH_LOGGING_CMD = 0x02;
    
    private static final byte STOP_PUSH_LOGGING_CMD = 0x03;
    
    private byte cmd = STOP_CMD;
    
    /**
     * The filename used for file storage.
     */
    private String filename;
    
    public StartStopDebugData()
    {
        
    }
    
}
