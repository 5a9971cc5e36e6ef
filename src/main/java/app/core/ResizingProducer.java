/*
 * Asks a primary image source for a result and falls back to a second source when the primary
 * errors or its last image is not of the requested size. ResizingConsumer sits between the primary
 * and the caller's consumer. It forwards images that fit, or any image when local thumbnail
 * previews are enabled, and hands the same consumer and request to the fallback when needed.
 */
package app.core;

public class ResizingProducer implements Publisher<EncodedImage> {
    private final Publisher<EncodedImage> primary;
    private final Publisher<EncodedImage> fallback;

    class ResizingConsumer extends ObserverAdapter {
        private Cancellable request;

        @Override
        protected void handleNext(Object image, boolean isLast) {
            handleImage((EncodedImage) image, isLast);
        }

        private ResizingConsumer(ImageConsumer<EncodedImage> consumer, Cancellable producerContext) {
            super(consumer);
            this.request = producerContext;
        }

        protected void handleImage(EncodedImage image, boolean isLast) {
            ImageRequest imageRequest = this.request.getRequest();
            boolean imageIsOfRequestedSize = ImageSizeChecker.isOfRequestedSize(image, imageRequest.getResizeOptions());
            if (image != null && (imageIsOfRequestedSize || imageRequest.getLocalThumbnailPreviewsEnabled())) {
                // An image is marked final only if it is the last one and fits. For example, a
                // last image of the wrong size with previews on goes out as non-final, is then
                // closed, and the fallback supplies the final result.
                getCallback().onNext(image, isLast ? imageIsOfRequestedSize : false);
            }
            if (isLast && !imageIsOfRequestedSize) {
                EncodedImage.closeSafely(image);
                ResizingProducer.this.fallback.produceResults(getCallback(), this.request);
            }
        }

        @Override
        protected void handleError(Throwable e) {
            ResizingProducer.this.fallback.produceResults(getCallback(), this.request);
        }
    }

    public ResizingProducer(Publisher<EncodedImage> primary, Publisher<EncodedImage> fallback) {
        this.primary = primary;
        this.fallback = fallback;
    }

    @Override
    public void produceResults(ImageConsumer<EncodedImage> consumer, Cancellable producerContext) {
        this.primary.produceResults(new ResizingConsumer(consumer, producerContext), producerContext);
    }
}
