/*
 * Checked exception with just a message, distinguished by its type alone.
 */
package com.dradatro.android.me.exceptions;

public class BluetoothOffException extends Exception
{

	public BluetoothOffException(String message) {
		super(message);
	}

}
