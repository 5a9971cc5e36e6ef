/*
 * Checked exception carrying only a detail message supplied through its one constructor.
 */
package com.dradatro.android.me.util.tracking.apm.samplesync;

public class SampleAlreadyExistsError extends Exception {
    private static final long serialVersionUID = 6903189891334348526L;

    public SampleAlreadyExistsError(String detailMessage) {
        super(detailMessage);
    }
}
