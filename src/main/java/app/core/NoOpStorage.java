/*
 * Storage that keeps nothing: put and remove are ignored, get always returns null, contains always
 * false.
 */
package app.core;

public class NoOpStorage implements Storage {

	@Override
	public <T> void put(String key, Class<T> type, T value) {
	}

	@Override
	@SuppressWarnings({"unused", "WeakerAccess"})
	public <T> T get(String key, Class<T> type) {
		return null;
	}

	@Override
	public void remove(String key) {
	}

	@Override
	public boolean contains(String key) {
		return false;
	}

}
