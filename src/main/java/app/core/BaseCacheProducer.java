package app.core;

/**
 * A step of the image pipeline that answers from a memory cache of decoded images: a cached
 * image goes to the consumer as the final result; else the request goes on to the input
 * producer, whose results reach the consumer through transform (where a subclass may cache
 * them).
 */
public abstract class BaseCacheProducer implements Publisher<BitmapSingle<CachedImage>> {

    protected final KeyedMemoryCache<ImageCacheKey, CachedImage> memoryCache;
    protected final ImageCacheKeyFactory cacheKeyFactory;
    protected final Publisher<BitmapSingle<CachedImage>> inputProducer;

    protected BaseCacheProducer(KeyedMemoryCache<ImageCacheKey, CachedImage> memoryCache,
                                ImageCacheKeyFactory cacheKeyFactory,
                                Publisher<BitmapSingle<CachedImage>> inputProducer) {
        this.memoryCache = memoryCache;
        this.cacheKeyFactory = cacheKeyFactory;
        this.inputProducer = inputProducer;
    }

    /** The consumer that gets the input producer's results for the key. */
    protected abstract ImageConsumer<BitmapSingle<CachedImage>> transform(ImageConsumer<BitmapSingle<CachedImage>> consumer, ImageCacheKey key);

    protected abstract String getProducerName();

    @Override
    public void produceResults(ImageConsumer<BitmapSingle<CachedImage>> consumer, Cancellable context) {
        ImageCacheKey key = cacheKeyFactory.getCacheKey(context.getRequest(), context.getData());
        BitmapSingle<CachedImage> cached = memoryCache.get(key);
        if (cached != null) {
            Logger.d(getProducerName(), "memory cache hit for " + key);
            try {
                consumer.onNext(cached, true);
            } finally {
                BitmapSingle.release(cached);
            }
            return;
        }
        inputProducer.produceResults(transform(consumer, key), context);
    }
}
