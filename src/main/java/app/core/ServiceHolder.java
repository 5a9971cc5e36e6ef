/*
 * Lazily creates one shared PreferenceStore using double-checked locking on a volatile field.
 */
package app.core;

public class ServiceHolder extends InstanceHolder {
	private static volatile PreferenceStore service;
	public static PreferenceStore getService() {
		if (service == null) {
			synchronized (ServiceHolder.class) {
				if (service == null) {
					service = new PreferenceStore();
				}
			}
		}
		return service;
	}
}
