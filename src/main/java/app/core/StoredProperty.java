/*
 * Holds one typed value under a key in the Storage a StorageProvider supplies, loading it on the
 * first get and falling back to the default when nothing is stored. setValue writes through to
 * storage and emits on the Observable from observe; reset removes the key and emits the default.
 * The cached value and loaded flag are shared by all methods, and invalidate clears loaded so the
 * next get reads storage again.
 */
package app.core;

import io.reactivex.Observable;
import android.support.annotation.NonNull;

import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.Subject;

/**
 * Abstraction of a stored property.
 *
 * Ensures a default value for the property.
 */
public class StoredProperty<T> {

	private String key;
	private T value;
	private volatile Subject<T> subject;
	private T defaultValue;
	private Class<T> type;
	private StorageProvider storageProvider;
	private boolean loaded;
	private boolean dirty;

	public StoredProperty(Class<T> type, String key, T defaultValue, StorageProvider provider) {
		this.key = key;
		this.type = type;
		this.defaultValue = defaultValue;
		this.storageProvider = provider;
	}

	@NonNull
	@SuppressWarnings({"unused", "WeakerAccess"})
	public T get() {
		if (!loaded) {
			value = storageProvider.getStorage().get(key, type);
			loaded = true;
		}
		return value == null ? defaultValue : value;
	}

	public Observable<T> observe() {
		if (subject == null) {
			// Double-checked creation on the volatile subject, locked on the class object shared
			// by every property. The subject starts with the current value and is serialized so
			// concurrent emissions stay ordered.
			synchronized (StoredProperty.class) {
				if (subject == null) {
					subject = BehaviorSubject.createDefault(get()).toSerialized();
				}
			}
		}
		return subject.hide().distinctUntilChanged();
	}

	public void clearDirty() {
		dirty = false;
	}

	public boolean update(@NonNull T value) {
		// Compares against the cached field rather than get(), so before the first load any
		// non-null value counts as a change and is written.
		if (this.value == null && value == null || this.value != null && this.value.equals(value)) {
			return false;
		} else {
			setValue(value, false);
			return true;
		}
	}

	public boolean isDirty() {
		return dirty;
	}

	/**
	 * @param dirty the value is marked dirty only when this is false
	 */
	public void setValue(@NonNull T value, boolean dirty) {
		this.value = value;
		loaded = true;
		this.dirty = !dirty;
		storageProvider.getStorage().put(key, type, value);
		if (subject != null) {
			subject.onNext(value);
		}
	}

	@SuppressWarnings({"unused", "WeakerAccess"})
	public void reset() {
		storageProvider.getStorage().remove(key);
		// With the key removed, get yields the default whether or not it reloads from storage.
		this.value = null;
		dirty = false;
		if (subject != null) {
			subject.onNext(defaultValue);
		}
	}

	public String getKey() {
		return key;
	}

	// true when a value is stored for the key
	public boolean exists() {
		return storageProvider.getStorage().contains(key);
	}

	@Override
	@SuppressWarnings({"unused", "WeakerAccess"})
	public String toString() {
		T value = get();
		return value != null ? value.toString() : "null";
	}

	public void invalidate() {
		loaded = false;
	}
}
