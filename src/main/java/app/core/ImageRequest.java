package app.core;

import android.net.Uri;

import com.facebook.imagepipeline.common.RotationOptions;

/**
 * What the image pipeline is asked to load: the source, the cache it belongs to, the size it is
 * wanted at, how it is rotated, and whether it may be written to the disk cache or shown from a
 * local thumbnail first.
 */
public class ImageRequest {

    /** The cache an image is kept in: a separate one for small images, or the default one. */
    public enum CacheChoice {
        SMALL,
        DEFAULT
    }

    /**
     * How far down the pipeline a request may go, from a full fetch to the bitmap memory cache
     * only. A producer answers only when the request's level is below its own.
     */
    public enum RequestType {
        FULL_FETCH(1),
        DISK_CACHE(2),
        ENCODED_MEMORY_CACHE(3),
        BITMAP_MEMORY_CACHE(4);

        private final int value;

        RequestType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    private final Uri sourceUri;
    private final CacheChoice cacheChoice;
    private final ImageSize resizeOptions;
    private final RotationOptions rotationOptions;
    private final boolean diskCacheEnabled;
    private final boolean localThumbnailPreviewsEnabled;

    public ImageRequest(Uri sourceUri, CacheChoice cacheChoice, ImageSize resizeOptions,
                        RotationOptions rotationOptions, boolean diskCacheEnabled,
                        boolean localThumbnailPreviewsEnabled) {
        this.sourceUri = sourceUri;
        this.cacheChoice = cacheChoice;
        this.resizeOptions = resizeOptions;
        this.rotationOptions = rotationOptions;
        this.diskCacheEnabled = diskCacheEnabled;
        this.localThumbnailPreviewsEnabled = localThumbnailPreviewsEnabled;
    }

    public Uri getSourceUri() {
        return sourceUri;
    }

    public CacheChoice getCacheChoice() {
        return cacheChoice;
    }

    /** The size the image is wanted at; null for its own size. */
    public ImageSize getResizeOptions() {
        return resizeOptions;
    }

    public RotationOptions getRotationOptions() {
        return rotationOptions;
    }

    public boolean isDiskCacheEnabled() {
        return diskCacheEnabled;
    }

    public boolean getLocalThumbnailPreviewsEnabled() {
        return localThumbnailPreviewsEnabled;
    }

    @Override
    public String toString() {
        return "ImageRequest{" + sourceUri + ", " + cacheChoice + ", " + resizeOptions + "}";
    }
}
