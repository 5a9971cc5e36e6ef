/*
 * Checked exception that carries only a message; callers tell it apart by its type.
 */
package com.dradatro.android.me.exceptions;

public class AirplaneModeException extends Exception
{
	private static final long serialVersionUID = -864561300836214519L;

	public AirplaneModeException(String message) {
		super(message);
	}

}
