/*
 * Checked exception that holds only the detail message given at construction and must be declared.
 */
package com.dradatro.android.me.util.tracking.apm.samplesync;

public class SampleTypeChangeNotAllowedError extends Exception {
    private static final long serialVersionUID = -5827894993083304537L;

    public SampleTypeChangeNotAllowedError(String detailMessage) {
        super(detailMessage);
    }
}
