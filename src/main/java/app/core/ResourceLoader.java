/*
 * Loader built on ResourceLoaderBase that keys each request by a pair of cache key and request
 * type, and copies closeable results with EncodedImage.copyOf.
 */
package app.core;

import android.util.Pair;

import java.io.Closeable;

public class ResourceLoader extends ResourceLoaderBase {

    private final CacheKeyFactory factory;

    public ResourceLoader(CacheKeyFactory factory, Publisher execService) {
        super(execService);
        this.factory = factory;
    }

    /**
     * Keys the request by its cache key (built with the caller context) and its request type.
     */
    protected Pair<CacheKey, ImageRequest.RequestType> createPair(Cancellable c) {
        CacheKey cacheKey = this.factory.getCacheKey(c.getRequest(), c.getData());
        return Pair.create(cacheKey, c.getType());
    }

    @Override
    public Closeable copy(Closeable closeable) {
        // The argument must be an EncodedImage; any other Closeable makes this cast throw
        // ClassCastException.
        return copy((EncodedImage) closeable);
    }

    public EncodedImage copy(EncodedImage image) {
        return EncodedImage.copyOf(image);
    }

    @Override
    protected Object buildPair(Cancellable c) {
        // Hands the base class the key pair that createPair builds, typed as Object.
        return createPair(c);
    }
}
