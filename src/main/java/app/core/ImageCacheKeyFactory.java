package app.core;

/**
 * Builds the memory cache key of a request's decoded image from its source, size and rotation.
 * The caller context takes no part, so every caller shares the cached image.
 */
public class ImageCacheKeyFactory {

    public ImageCacheKey getCacheKey(ImageRequest request, Object callerContext) {
        return new ImageCacheKey(
                request.getSourceUri().toString(),
                request.getResizeOptions(),
                request.getRotationOptions());
    }
}
