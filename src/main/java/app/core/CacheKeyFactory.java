package app.core;

/**
 * Builds the key an image of a request is cached under; the caller context may take part.
 */
public interface CacheKeyFactory {

    CacheKey getCacheKey(ImageRequest request, Object callerContext);
}
