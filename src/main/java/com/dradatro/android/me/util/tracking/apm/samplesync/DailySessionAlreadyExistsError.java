/*
 * Checked exception that adds nothing to Exception beyond requiring a detail message at
 * construction.
 */
package com.dradatro.android.me.util.tracking.apm.samplesync;

public class DailySessionAlreadyExistsError extends Exception {
    private static final long serialVersionUID = -2530486949093111522L;

    public DailySessionAlreadyExistsError(String detailMessage) {
        super(detailMessage);
    }
}
