package app.core;

import android.graphics.Bitmap;

import java.io.Closeable;

/**
 * A decoded image kept in the memory cache: its bitmap, until it is closed.
 */
public class CachedImage implements Closeable {

    private Bitmap bitmap;

    public CachedImage(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /** Null once closed. */
    public synchronized Bitmap getBitmap() {
        return bitmap;
    }

    public synchronized int getWidth() {
        return bitmap == null ? 0 : bitmap.getWidth();
    }

    public synchronized int getHeight() {
        return bitmap == null ? 0 : bitmap.getHeight();
    }

    /** What the image takes in memory; 0 once closed. */
    public synchronized int getSizeInBytes() {
        return bitmap == null ? 0 : bitmap.getByteCount();
    }

    public synchronized boolean isClosed() {
        return bitmap == null;
    }

    /** Frees the bitmap. */
    @Override
    public synchronized void close() {
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }
}
