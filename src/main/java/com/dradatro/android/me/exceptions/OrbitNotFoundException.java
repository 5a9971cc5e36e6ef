package com.dradatro.android.me.exceptions;

/**
 * thrown when the Orbit can't be found.
 */
public class OrbitNotFoundException extends Exception {

	/**
	 * Fixed serialization id. Changing it breaks reading previously serialized instances.
	 */
	private static final long serialVersionUID = 7552397668190500964L;

	public OrbitNotFoundException(String message) {
		super(message);
	}
}
