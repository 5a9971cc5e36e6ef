/*
 * Checked exception with only a message; its type is the signal.
 */
package com.dradatro.android.me.exceptions;

public class WearableCouldNotConnectException extends Exception
{

	public WearableCouldNotConnectException(String message) {
		super(message);
	}

}
