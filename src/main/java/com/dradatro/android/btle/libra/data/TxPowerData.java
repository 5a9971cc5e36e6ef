/*
 * Holds one integer TX power value, 0 by default, with no accessors declared.
 */
package com.dradatro.android.btle.libra.data;

import app.core.Payload;

public class TxPowerData extends Payload {

    private static final long serialVersionUID = -8749152362756395858L;

    /**
     * TX power
     */
    private int txPower = 0;

    public TxPowerData() {

    }
}
