/*
 * Checked exception with no message or fields; its type alone signals the abort.
 */
package com.dradatro.android.btle.orbit.firmware.dfu.exception;

public class UploadAbortedException extends Exception {
    private static final long serialVersionUID = -6901728550661937942L;
}
