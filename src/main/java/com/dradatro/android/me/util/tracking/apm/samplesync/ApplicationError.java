/*
 * Checked exception holding just a detail message; callers must catch or declare it.
 */
package com.dradatro.android.me.util.tracking.apm.samplesync;

public class ApplicationError extends Exception {
    private static final long serialVersionUID = 7430637788421734140L;

    public ApplicationError(String detailMessage) {
        super(detailMessage);
    }
}
