/*
 * Stores one integer status, set through setStatus and defaulting to 0. No named status values
 * exist here.
 */
package com.dradatro.android.btle.libra.data;

import app.core.Payload;

public class ScaleSleepData extends Payload {

    private static final long serialVersionUID = 6584737524466586586L;

    private int status;

    public ScaleSleepData() {

    }

    public void setStatus(int status) {
        this.status = status;
    }

}
