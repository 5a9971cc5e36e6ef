/*
 * Checked exception carrying only a detail message; callers have to catch or declare it.
 */
package com.dradatro.android.me.util.tracking.apm.samplesync;

public class SampleVersionMismatchError extends Exception {
    private static final long serialVersionUID = 5146335214350199002L;

    public SampleVersionMismatchError(String detailMessage) {
        super(detailMessage);
    }
}
