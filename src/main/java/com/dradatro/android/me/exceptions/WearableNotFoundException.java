/*
 * Checked exception carrying only a message; the type tells handlers what failed.
 */
package com.dradatro.android.me.exceptions;

public class WearableNotFoundException extends Exception
{
	private static final long serialVersionUID = 7552397668190500964L;

	public WearableNotFoundException(String message) {
		super(message);
	}

}
