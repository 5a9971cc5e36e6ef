/*
 * Checked exception that carries only the detail message handed to its constructor.
 */
package com.dradatro.android.me.util.tracking.apm.samplesync;

public class ApiDeprecatedError extends Exception {
    private static final long serialVersionUID = 7823891214156619997L;

    public ApiDeprecatedError(String detailMessage) {
        super(detailMessage);
    }
}
