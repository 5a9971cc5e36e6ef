/*
 * Checked exception that passes its detail message straight to Exception and holds nothing else.
 */
package com.dradatro.android.me.util.tracking.apm.samplesync;

public class SampleMissingMandatoryError extends Exception {
    private static final long serialVersionUID = -1748647248370332215L;

    public SampleMissingMandatoryError(String detailMessage) {
        super(detailMessage);
    }
}
