/*
 * Checked exception wrapping a detail message; callers must catch or declare it.
 */
package com.dradatro.android.me.util.tracking.apm.samplesync;

public class TraceError extends Exception {
    private static final long serialVersionUID = -5963423903863587817L;

    public TraceError(String detailMessage) {
        super(detailMessage);
    }
}
