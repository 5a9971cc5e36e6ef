/*
 * Blocks the calling thread for the delay given to the constructor, then finishes; an interrupt
 * ends the wait with InterruptedException.
 */
package com.dradatro.android.me.states.util;

import android.content.Context;

import app.core.BlockingOperation;

public class WaitState extends BlockingOperation {

    private long delayMillis;
    
    public WaitState(long delayMillis){
        this.delayMillis = delayMillis;
    }
    
    @Override
    public void initialize(Context context) throws Exception
    {
        Thread.sleep(delayMillis);
    }
}
