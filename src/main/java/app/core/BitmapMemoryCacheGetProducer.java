package app.core;

public class BitmapMemoryCacheGetProducer extends BaseCacheProducer {

    public BitmapMemoryCacheGetProducer(
            KeyedMemoryCache<ImageCacheKey, CachedImage> memoryCache,
            ImageCacheKeyFactory cacheKeyFactory,
            Publisher<BitmapSingle<CachedImage>> inputProducer) {
        super(memoryCache, cacheKeyFactory, inputProducer);
    }

    @Override
    protected Consumer2<BitmapSingle<CachedImage>> transform(
            Consumer2<BitmapSingle<CachedImage>> consumerOfDestProducer, ImageCacheKey key) {
        // Returns the consumer unchanged, so results from the input producer pass through with no
        // extra step.
        return consumerOfDestProducer;
    }

    @Override
    protected String getProducerName() {
        return "BitmapMemoryCacheGetProducer";
    }
}
