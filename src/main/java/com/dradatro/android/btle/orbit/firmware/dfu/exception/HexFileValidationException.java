/*
 * Checked IOException subtype that only passes its detail message to the superclass, so handlers
 * can catch it apart from other I/O failures.
 */
package com.dradatro.android.btle.orbit.firmware.dfu.exception;

import java.io.IOException;

public class HexFileValidationException extends IOException {
    private static final long serialVersionUID = -6467104024030837875L;

    public HexFileValidationException(String detailMessage) {
        super(detailMessage);
    }
}
