/*
 * Checked exception that wraps a detail message and keeps a fixed serialVersionUID for
 * serialization.
 */
package com.dradatro.android.me.util.tracking.apm.samplesync;

public class RelatedSampleMissingError extends Exception {
    private static final long serialVersionUID = 5907083304901704240L;

    public RelatedSampleMissingError(String detailMessage) {
        super(detailMessage);
    }
}
