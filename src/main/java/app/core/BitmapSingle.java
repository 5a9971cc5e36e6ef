package app.core;

import android.graphics.Bitmap;

import java.io.Closeable;
import java.io.IOException;

/**
 * A counted reference to a value of the image pipeline (a buffer, a bitmap, a decoded image).
 * Every holder closes its own reference; clone() hands out another one. The value is released
 * when the last reference is closed: closed when it is Closeable, recycled when it is a Bitmap.
 *
 * @param <T> the type of the value
 */
public final class BitmapSingle<T> implements Closeable, Cloneable {

    private static final class Shared<T> {
        private final T value;
        private int references = 1;

        Shared(T value) {
            this.value = value;
        }

        synchronized void addReference() {
            references++;
        }

        /** @return true when this was the last reference */
        synchronized boolean removeReference() {
            return --references == 0;
        }
    }

    private final Shared<T> shared;
    private boolean closed;

    private BitmapSingle(Shared<T> shared) {
        this.shared = shared;
    }

    /** A first reference to the value; null for a null value. */
    public static <T> BitmapSingle<T> of(T value) {
        return value == null ? null : new BitmapSingle<>(new Shared<>(value));
    }

    /** Closes the reference; null is ignored. */
    public static void release(BitmapSingle<?> reference) {
        if (reference != null) {
            reference.close();
        }
    }

    /** Whether the reference is open and may be used. */
    public static boolean isValid(BitmapSingle<?> reference) {
        return reference != null && reference.isValid();
    }

    public synchronized T get() {
        if (closed) {
            throw new IllegalStateException("reference already closed");
        }
        return shared.value;
    }

    public synchronized boolean isValid() {
        return !closed;
    }

    /** Another reference to the same value. */
    @Override
    public synchronized BitmapSingle<T> clone() {
        if (closed) {
            throw new IllegalStateException("reference already closed");
        }
        shared.addReference();
        return new BitmapSingle<>(shared);
    }

    @Override
    public void close() {
        synchronized (this) {
            if (closed) {
                return;
            }
            closed = true;
        }
        if (shared.removeReference()) {
            releaseValue(shared.value);
        }
    }

    private static void releaseValue(Object value) {
        if (value instanceof Closeable) {
            try {
                ((Closeable) value).close();
            } catch (IOException e) {
                Logger.e("BitmapSingle", "closing the value failed", e);
            }
        } else if (value instanceof Bitmap) {
            ((Bitmap) value).recycle();
        }
    }
}
