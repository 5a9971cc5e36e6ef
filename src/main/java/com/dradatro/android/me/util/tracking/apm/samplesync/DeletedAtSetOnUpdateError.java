/*
 * Checked exception with a single constructor that forwards its detail message to Exception.
 */
package com.dradatro.android.me.util.tracking.apm.samplesync;

public class DeletedAtSetOnUpdateError extends Exception {
    private static final long serialVersionUID = 6665860497381537183L;

    public DeletedAtSetOnUpdateError(String detailMessage) {
        super(detailMessage);
    }
}
