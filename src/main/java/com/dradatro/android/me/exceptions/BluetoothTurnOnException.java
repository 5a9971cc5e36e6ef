/*
 * A checked exception that carries nothing beyond its message string.
 */
package com.dradatro.android.me.exceptions;

public class BluetoothTurnOnException extends Exception {
    public BluetoothTurnOnException(String message) {
        super(message);
    }
}
