/*
 * Checked exception that forwards a detail message to Exception and adds nothing.
 */
package com.dradatro.android.me.util.tracking.apm.samplesync;

public class SyncAddError extends Exception {
    private static final long serialVersionUID = 9145750291426440930L;

    public SyncAddError(String detailMessage) {
        super(detailMessage);
    }
}
