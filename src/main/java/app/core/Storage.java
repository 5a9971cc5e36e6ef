/*
 * Typed key-value store contract: put, get, remove and presence check.
 */
package app.core;

public interface Storage {

	<T> void put(String key, Class<T> type, T value);

	<T> T get(String key, Class<T> type);

	void remove(String key);

	boolean contains(String key);

}
