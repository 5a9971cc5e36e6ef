/*
 * Checked exception whose state is just the detail message supplied when it is created.
 */
package com.dradatro.android.me.util.tracking.apm.samplesync;

public class ServiceUnavailableError extends Exception {
    private static final long serialVersionUID = -532665528008702578L;

    public ServiceUnavailableError(String detailMessage) {
        super(detailMessage);
    }
}
