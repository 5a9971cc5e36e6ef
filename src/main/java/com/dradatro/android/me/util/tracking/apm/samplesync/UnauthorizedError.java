/*
 * Checked exception storing just the detail message passed to its only constructor.
 */
package com.dradatro.android.me.util.tracking.apm.samplesync;

public class UnauthorizedError extends Exception {
    private static final long serialVersionUID = 8704834744800047195L;

    public UnauthorizedError(String detailMessage) {
        super(detailMessage);
    }
}
