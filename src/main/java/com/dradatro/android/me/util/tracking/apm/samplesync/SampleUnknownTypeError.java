/*
 * Checked exception with one constructor that hands its detail message to Exception.
 */
package com.dradatro.android.me.util.tracking.apm.samplesync;

public class SampleUnknownTypeError extends Exception {
    private static final long serialVersionUID = 1425559492750762565L;

    public SampleUnknownTypeError(String detailMessage) {
        super(detailMessage);
    }
}
