/*
 * Checked exception whose one constructor forwards a detail message; it adds no fields of its own.
 */
package com.dradatro.android.me.util.tracking.apm.samplesync;

public class SampleOperationNotAllowedError extends Exception {
    private static final long serialVersionUID = 8766882323748206781L;

    public SampleOperationNotAllowedError(String detailMessage) {
        super(detailMessage);
    }
}
