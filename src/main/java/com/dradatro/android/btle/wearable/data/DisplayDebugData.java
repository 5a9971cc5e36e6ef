/*
 * Holds eleven private int fields, all starting at 0, with no accessors declared in this class.
 */
package com.dradatro.android.btle.wearable.data;

import app.core.Payload;

public class DisplayDebugData extends Payload {

    private static final long serialVersionUID = 2261257912345698301L;

    private int mode;
    private int displayClear;
    private int displayEnable;
    private int keyTimeout;
    private int sleepTimeOut;
    private int keyStatus;
    private int messageFlag;
    private int animStep;
    private int holdKeyCount;
    private int keyStart;
    private int displayMode;

}
