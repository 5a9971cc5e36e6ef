/*
 * Checked exception storing a detail message and nothing else beyond its serialVersionUID.
 */
package com.dradatro.android.me.util.tracking.apm.samplesync;

public class SampleUnknownAttributeError extends Exception {
    private static final long serialVersionUID = -7917596673252095767L;

    public SampleUnknownAttributeError(String detailMessage) {
        super(detailMessage);
    }
}
