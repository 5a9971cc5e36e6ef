/*
 * Chooses between two memory caches for each image request. Reads and writes use the same key,
 * built from the request and the caller context.
 */
package app.core;

import com.facebook.datasource.DataSource;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Routes cache reads and writes to the small cache when the request's cache choice is
 * {@link ImageRequest.CacheChoice#SMALL}, and to the default cache otherwise.
 */
public class CacheRouter implements CacheStrategy {

    private final CacheKeyFactory keyFactory;
    private final MemoryCache largeCache;
    private final MemoryCache smallCache;

    public CacheRouter(MemoryCache largeCache, MemoryCache smallCache, CacheKeyFactory keyFactory) {
        this.largeCache = largeCache;
        this.smallCache = smallCache;
        this.keyFactory = keyFactory;
    }

    @Override
    public DataSource<EncodedImage> load(ImageRequest req, Object callerContext, AtomicBoolean isCancelled) {
        final CacheKey key = keyFactory.getCacheKey(req, callerContext);
        // A null cache choice falls to the else branch, so reads for such requests go to the large
        // cache.
        if (req.getCacheChoice() == ImageRequest.CacheChoice.SMALL) {
            return smallCache.get(key, isCancelled);
        } else {
            return largeCache.get(key, isCancelled);
        }
    }

    @Override
    public void store(EncodedImage image, ImageRequest req, Object callerContext) {
        final CacheKey key = keyFactory.getCacheKey(req, callerContext);
        // Writes go through chooseCache, which turns null into DEFAULT. For example, a request
        // with no choice is stored in the large cache, which is where load looks for it.
        if (chooseCache(req, image) == ImageRequest.CacheChoice.SMALL) {
            smallCache.put(key, image);
        } else {
            largeCache.put(key, image);
        }
    }

    @Override
    public ImageRequest.CacheChoice chooseCache(
            ImageRequest imageRequest, EncodedImage encodedImage) {
        // The encoded image is not consulted; only the request's own choice decides.
        return imageRequest.getCacheChoice() == null
                ? ImageRequest.CacheChoice.DEFAULT
                : imageRequest.getCacheChoice();
    }
}
