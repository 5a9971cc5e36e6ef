package app.core;

import com.facebook.datasource.DataSource;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Where the encoded images of requests are cached: which cache a request uses, how an image is
 * looked up there and how it is stored.
 */
public interface CacheStrategy {

    DataSource<EncodedImage> load(ImageRequest request, Object callerContext, AtomicBoolean isCancelled);

    void store(EncodedImage image, ImageRequest request, Object callerContext);

    ImageRequest.CacheChoice chooseCache(ImageRequest request, EncodedImage image);
}
