/*
 * Holds one object through three soft references that are set together. get reads only the first,
 * and clear clears and drops all three.
 */
package app.core;

import java.lang.ref.SoftReference;

public class SoftReferenceHolder<T> {

    SoftReference<T> first = null;
    SoftReference<T> second = null;
    SoftReference<T> third = null;

    public void set(T obj) {
        first = new SoftReference<>(obj);
        second = new SoftReference<>(obj);
        third = new SoftReference<>(obj);
    }

    public T get() {
        // Returns null before any set, after clear, or once the collector has cleared the first
        // reference.
        return first == null ? null : first.get();
    }

    public void clear() {
        if (first != null) {
            first.clear();
            first = null;
        }
        if (second != null) {
            second.clear();
            second = null;
        }
        if (third != null) {
            third.clear();
            third = null;
        }
    }
}
