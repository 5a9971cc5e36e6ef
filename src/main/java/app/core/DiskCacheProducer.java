/*
 * Wraps another image producer with a disk-cache stage. A request whose lowest permitted level is
 * at or above the disk-cache level gets an immediate final result of null, and the delegate is
 * never called. Otherwise the request goes to the delegate. When the request enables disk caching,
 * the consumer is first wrapped so that the final non-null image is written to the disk cache
 * before it is forwarded.
 */
package app.core;

public class DiskCacheProducer implements Publisher<EncodedImage> {

  private final Publisher<EncodedImage> delegate;
  private final DiskCache diskCache;

  public DiskCacheProducer(Publisher<EncodedImage> delegate, DiskCache diskCache) {
    this.delegate = delegate;
    this.diskCache = diskCache;
  }

  @Override
  public void produceResults(ImageConsumer<EncodedImage> consumer, Cancellable context) {
    maybeCache(consumer, context);
  }

  private void maybeCache(final ImageConsumer<EncodedImage> consumer, final Cancellable context) {
    final int lowestPermittedLevel = context.getType().getValue();
    // Levels are compared by their numeric values, so a request type that ranks at or above
    // DISK_CACHE stops the chain here.
    if (lowestPermittedLevel >= ImageRequest.RequestType.DISK_CACHE.getValue()) {
      consumer.onNext(null, true);
      return;
    }

    ImageConsumer<EncodedImage> diskCacheConsumer = consumer;
    // With caching disabled, the caller's consumer goes to the delegate unchanged and nothing is
    // stored.
    final boolean shouldWriteToCache = context.getRequest().isDiskCacheEnabled();
    if (shouldWriteToCache) {
      diskCacheConsumer = new DiskCacheConsumer(consumer, context, diskCache);
    }

    delegate.produceResults(diskCacheConsumer, context);
  }

  static class DiskCacheConsumer extends ObserverAdapter {
    private final Cancellable request;
    private final DiskCache cacheWriter;

    @Override
    public void handleNext(Object result, boolean isLast) {
      cacheAndForward((EncodedImage) result, isLast);
    }

    private DiskCacheConsumer(ImageConsumer<EncodedImage> consumer, Cancellable request, DiskCache cacheWriter) {
      super(consumer);
      this.request = request;
      this.cacheWriter = cacheWriter;
    }

    public void cacheAndForward(EncodedImage newResult, boolean isLast) {
      // Only the last non-null result is stored, using the request and its data as the cache
      // inputs. Intermediate or null results pass through uncached.
      if (newResult != null && isLast) {
        cacheWriter.put(newResult, request.getRequest(), request.getData());
      }
      // Every result, cached or not, still reaches the wrapped callback with its original isLast
      // flag.
      getCallback().onNext(newResult, isLast);
    }
  }
}
