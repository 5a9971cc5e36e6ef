/*
 * Checked exception carrying a detail message and a fixed serialVersionUID only.
 */
package com.dradatro.android.me.util.tracking.apm.samplesync;

public class UnexpectedError extends Exception {
    private static final long serialVersionUID = 8694736142198594411L;

    public UnexpectedError(String detailMessage) {
        super(detailMessage);
    }
}
