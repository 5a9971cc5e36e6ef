/*
 * Checked exception carrying a message plus the name of the device concerned, kept in a public
 * final field for handlers to read.
 */
package com.dradatro.android.me.exceptions;

public class WearableInUseException extends Exception
{
	private static final long serialVersionUID = 7552397668190500964L;

	public final String deviceName;

	public WearableInUseException(String deviceName, String message) {
		super(message);
		this.deviceName = deviceName;
	}

}
