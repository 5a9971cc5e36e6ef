/*
 * Holds four private int fields, all starting at 0, with no accessors declared in this class.
 */
package com.dradatro.android.btle.wearable.data;

import app.core.Payload;

public class CorrelationConfidentsData extends Payload {

    private static final long serialVersionUID = -5992803306652708002L;

    private int Inc = 0;
    private int Dec = 0;
    private int Min = 0;
    private int Max = 0;
}
