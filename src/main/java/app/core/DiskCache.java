package app.core;

/**
 * Where the image pipeline writes the final encoded image of a request to disk, under the key
 * built from the request and the caller context.
 */
public interface DiskCache {

    void put(EncodedImage image, ImageRequest request, Object callerContext);
}
