package com.dradatro.android.me.exceptions;

/**
 * thrown when the Orbit can't be connected.
 */
public class OrbitConnectionException extends Exception {

	/**
	 * Fixed serialization id. Changing it breaks reading previously serialized instances.
	 */
	private static final long serialVersionUID = 410206047797196553L;

	/**
	 * The message is kept by Exception and returned by getMessage.
	 */
	public OrbitConnectionException(String message) {
		super(message);
	}
}
