/*
 * Declares no fields of its own, only an explicit no-argument constructor.
 */
package com.dradatro.android.btle.wearable.data;

import app.core.Payload;

public class BeginUpdateFirmwareData extends Payload {

    private static final long serialVersionUID = 4382829308940625024L;

    public BeginUpdateFirmwareData() {
    }
}
