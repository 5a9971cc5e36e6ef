/*
 * Holds one UTC timestamp, 0 by default, with no setter or getter declared here.
 */
package com.dradatro.android.btle.libra.data;

import app.core.Payload;

public class DateTimeData extends Payload {

    private static final long serialVersionUID = -3825755978645815947L;

    /**
     * Current UTC timestamp
     */
    private long utcTimestamp = 0;

    public DateTimeData() {

    }
}
