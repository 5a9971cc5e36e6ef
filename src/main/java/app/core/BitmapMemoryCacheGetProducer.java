/*
 * Cache-lookup producer built on BaseCacheProducer and configured with a memory cache, a key
 * factory and an upstream producer.
 */
package app.core;

public class BitmapMemoryCacheGetProducer extends BaseCacheProducer {

    public BitmapMemoryCacheGetProducer(
            KeyedMemoryCache<ImageCacheKey, CachedImage> memoryCache,
            ImageCacheKeyFactory cacheKeyFactory,
            Publisher<BitmapSingle<CachedImage>> inputProducer) {
        super(memoryCache, cacheKeyFactory, inputProducer);
    }

    @Override
    protected ImageConsumer<BitmapSingle<CachedImage>> transform(
            ImageConsumer<BitmapSingle<CachedImage>> consumerOfDestProducer, ImageCacheKey key) {
        // Identity transform: results reach the downstream consumer unchanged, with nothing
        // wrapped around it.
        return consumerOfDestProducer;
    }

    @Override
    protected String getProducerName() {
        return "BitmapMemoryCacheGetProducer";
    }
}
