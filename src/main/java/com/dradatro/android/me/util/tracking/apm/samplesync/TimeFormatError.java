/*
 * Checked exception whose only data is the detail message it receives.
 */
package com.dradatro.android.me.util.tracking.apm.samplesync;

public class TimeFormatError extends Exception {
    private static final long serialVersionUID = 1764229424557712801L;

    public TimeFormatError(String detailMessage) {
        super(detailMessage);
    }
}
