/*
 * Holds one integer slow advertising interval, 0 until assigned. No unit is stated and no
 * accessors are declared.
 */
package com.dradatro.android.btle.libra.data;

import app.core.Payload;

public class SlowAdvertisingIntervalData extends Payload {

    private static final long serialVersionUID = 474919252708587280L;

    /**
     * Slow advertising interval
     */
    private int slowAdvertisingInterval = 0;

    public SlowAdvertisingIntervalData() {

    }
}
