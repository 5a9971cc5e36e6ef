package com.dradatro.android.me.exceptions;

/**
 * thrown when the Orbit is already in use.
 */
public class OrbitInUseException extends Exception {

	/**
	 * Fixed serialization id. Changing it breaks reading previously serialized instances.
	 */
	private static final long serialVersionUID = 7552397668190500964L;

	public OrbitInUseException(String message) {
		super(message);
	}
}
