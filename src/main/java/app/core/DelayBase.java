package app.core;

public abstract class DelayBase {

	/**
	 * key name under which a pre-delay for first requests to a device is shared
	 */
	public static String PRE_DELAY_KEY = "preDelay";

	/**
	 * Protected, so instances come only from subclasses.
	 */
	protected DelayBase() {
	}
	
}
