package app.core;

import app.core.P;
import com.facebook.imagepipeline.image.EncodedImage;

public class DiskCacheProducer implements Publisher<EncodedImage> {

  private final Publisher<EncodedImage> delegate;
  private final DiskCache diskCache;

  public DiskCacheProducer(Publisher<EncodedImage> delegate, DiskCache diskCache) {
    this.delegate = delegate;
    this.diskCache = diskCache;
  }

  @Override
  public void produceResults(Consumer2<EncodedImage> consumer, P context) {
    maybeCache(consumer, context);
  }

  /**
   * If the lowest permitted level is disk cache or higher, the consumer gets a null final result
   * and the delegate is never called.
   */
  private void maybeCache(final Consumer2<EncodedImage> consumer, final P context) {
    final int lowestPermittedLevel = context.ˊ().getValue();
    if (lowestPermittedLevel >= RequestType.DISK_CACHE.getValue()) {
      consumer.onNewResult(null, true);
      return;
    }

    Consumer2<EncodedImage> diskCacheConsumer = consumer;
    final boolean shouldWriteToCache = context.ॱ().isDiskCacheEnabled();
    // The consumer is wrapped only when the disk cache is enabled; otherwise results pass through
    // unchanged.
    if (shouldWriteToCache) {
      diskCacheConsumer = new DiskCacheConsumer(consumer, context, diskCache);
    }

    delegate.produceResults(diskCacheConsumer, context);
  }

  static class DiskCacheConsumer extends ObserverAdapter {
    private final P request;
    private final DiskCache cacheWriter;

    @Override
    public void handleResult(Object result, boolean isLast) {
      cacheAndForward((EncodedImage) result, isLast);
    }

    private DiskCacheConsumer(Consumer2<EncodedImage> consumer, P request, DiskCache cacheWriter) {
      super(consumer);
      this.request = request;
      this.cacheWriter = cacheWriter;
    }

    public void cacheAndForward(EncodedImage newResult, boolean isLast) {
      // Only a final, non-null result is written, and it is written before being forwarded.
      // Intermediate results are just forwarded.
      if (newResult != null && isLast) {
        cacheWriter.put(newResult, request.ॱ(), request.ˋ());
      }
      getCallback().onNewResult(newResult, isLast);
    }
  }
}
