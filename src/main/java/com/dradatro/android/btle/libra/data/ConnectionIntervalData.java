/*
 * Holds the connection interval in milliseconds as a float starting at 0. The setter stores the
 * value as given, and no getter reads it back.
 */
package com.dradatro.android.btle.libra.data;

import app.core.Payload;

public class ConnectionIntervalData extends Payload {

    private static final long serialVersionUID = -6379081257507376234L;

    /**
     * Current connection interval. [ms]
     */
    private float connectionIntervalMs = 0;

    public ConnectionIntervalData() {

    }

    public void setConnectionIntervalMs(float connectionIntervalMs) {
        this.connectionIntervalMs = connectionIntervalMs;
    }
}
