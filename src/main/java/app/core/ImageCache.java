package app.core;

import android.graphics.Bitmap;
import android.net.Uri;
import android.util.LruCache;

/**
 * The app's memory cache of decoded images by their Uri, sized to an eighth of the heap. The
 * React content removes an image from it when the image behind its Uri changed.
 */
public class ImageCache {

    private static ImageCache instance;

    private final Cache cache = new Cache((int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 8));

    public static synchronized ImageCache getInstance() {
        if (instance == null) {
            instance = new ImageCache();
        }
        return instance;
    }

    protected ImageCache() {
    }

    public Cache getCache() {
        return cache;
    }

    /** Bitmaps by Uri, limited by their size in bytes. */
    public static class Cache extends LruCache<Uri, Bitmap> {

        public Cache(int maxSizeBytes) {
            super(maxSizeBytes);
        }

        @Override
        protected int sizeOf(Uri key, Bitmap value) {
            return value.getByteCount();
        }

        /** Drops the image of the Uri, so that it is loaded again when next shown. */
        public void evict(Uri uri) {
            if (uri != null) {
                remove(uri);
            }
        }
    }
}
