/*
 * Checked exception whose only state is the detail message passed in at construction.
 */
package com.dradatro.android.me.util.tracking.apm.samplesync;

public class BadRequestError extends Exception {
    private static final long serialVersionUID = -8439007249798205817L;

    public BadRequestError(String detailMessage) {
        super(detailMessage);
    }
}
