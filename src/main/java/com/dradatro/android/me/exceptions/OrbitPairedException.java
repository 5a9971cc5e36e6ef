package com.dradatro.android.me.exceptions;

/**
 * thrown when the Orbit is bonded in android bluetooth settings.
 */
public class OrbitPairedException extends Exception {

	/**
	 * No constructor is declared, so only the no-message default one exists.
	 */
	private static final long serialVersionUID = 5571419589634158836L;
}
