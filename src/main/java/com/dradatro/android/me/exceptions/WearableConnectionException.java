/*
 * Checked exception carrying only a message; handlers catch it by type.
 */
package com.dradatro.android.me.exceptions;

public class WearableConnectionException extends Exception
{
	private static final long serialVersionUID = 410206047797196553L;

	public WearableConnectionException(String message) {
		super(message);
	}

}
