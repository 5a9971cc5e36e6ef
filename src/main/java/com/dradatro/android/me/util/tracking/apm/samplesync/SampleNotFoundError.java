/*
 * Checked exception with a detail message as its only data and a fixed serialVersionUID.
 */
package com.dradatro.android.me.util.tracking.apm.samplesync;

public class SampleNotFoundError extends Exception {
    private static final long serialVersionUID = -6059753678230937314L;

    public SampleNotFoundError(String detailMessage) {
        super(detailMessage);
    }
}
