/*
 * Checked exception storing only a detail message; it must be caught or declared by callers.
 */
package com.dradatro.android.me.util.tracking.apm.samplesync;

public class RelatedSampleCorruptError extends Exception {
    private static final long serialVersionUID = 7986872286630517560L;

    public RelatedSampleCorruptError(String detailMessage) {
        super(detailMessage);
    }
}
