/*
 * Checked exception carrying a detail message, with a pinned serialVersionUID so serialized
 * instances stay compatible.
 */
package com.dradatro.android.me.util.tracking.apm.samplesync;

public class SampleOutdatedLockVersionError extends Exception {
    private static final long serialVersionUID = -5680735743579291311L;

    public SampleOutdatedLockVersionError(String detailMessage) {
        super(detailMessage);
    }
}
