/*
 * Checked exception holding a detail message, with a fixed serialVersionUID.
 */
package com.dradatro.android.me.util.tracking.apm.samplesync;

public class SyncUpdateError extends Exception {
    private static final long serialVersionUID = -7757777115623529179L;

    public SyncUpdateError(String detailMessage) {
        super(detailMessage);
    }
}
