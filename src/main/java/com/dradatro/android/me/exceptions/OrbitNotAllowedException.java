package com.dradatro.android.me.exceptions;

/**
 * thrown when the app is not allowed to connect to the Orbit.
 */
public class OrbitNotAllowedException extends Exception {

	/**
	 * Fixed serialization id. Changing it breaks reading previously serialized instances.
	 */
	private static final long serialVersionUID = -7269991264616677586L;

	public OrbitNotAllowedException(String message) {
		super(message);
	}
}
