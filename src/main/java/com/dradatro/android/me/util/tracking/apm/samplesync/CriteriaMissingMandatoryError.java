/*
 * Checked exception carrying a detail message, with a fixed serialVersionUID for stable serialized
 * form.
 */
package com.dradatro.android.me.util.tracking.apm.samplesync;

public class CriteriaMissingMandatoryError extends Exception {
    private static final long serialVersionUID = -8206080800554937715L;

    public CriteriaMissingMandatoryError(String detailMessage) {
        super(detailMessage);
    }
}
