/*
 * Holds an inverse flag, default false, and a brightness value, default 255, both package-private.
 */
package com.dradatro.android.btle.wearable.data;

import app.core.Payload;

public class DisplayConfigData extends Payload {

    private static final long serialVersionUID = 2261257936019698301L;

    boolean inverse = false;
    int brightness = 255;

}
