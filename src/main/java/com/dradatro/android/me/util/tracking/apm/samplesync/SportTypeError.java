/*
 * Checked exception carrying only a detail message from its single constructor.
 */
package com.dradatro.android.me.util.tracking.apm.samplesync;

public class SportTypeError extends Exception {
    private static final long serialVersionUID = 7483822922218319948L;

    public SportTypeError(String detailMessage) {
        super(detailMessage);
    }
}
