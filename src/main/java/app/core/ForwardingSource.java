/*
 * Wraps a Publisher of EncodedImage so that each non-null image is prepared, when
 * EncodedImage.isPrepared says it is not, before the consumer receives it. Null values and the
 * isLast flag pass through unchanged, and the cancellable goes straight to the delegate.
 */
package app.core;

public class ForwardingSource implements Publisher<EncodedImage> {

    private final Publisher<EncodedImage> delegate;

    public ForwardingSource(Publisher<EncodedImage> delegate) {
        this.delegate = delegate;
    }

    @Override
    public void produceResults(ImageConsumer<EncodedImage> consumer, Cancellable cancellable) {
        this.delegate.produceResults(new ForwardingSubscriber(consumer), cancellable);
    }

    static class ForwardingSubscriber extends ObserverAdapter {
        @Override
        protected void handleNext(Object value, boolean isLast) {
            // The cast expects the delegate to emit only EncodedImage values.
            onSample((EncodedImage) value, isLast);
        }

        private ForwardingSubscriber(ImageConsumer<EncodedImage> consumer) {
            super(consumer);
        }

        protected void onSample(EncodedImage image, boolean isLast) {
            if (image == null) {
                getCallback().onNext(null, isLast);
                return;
            }
            if (!EncodedImage.isPrepared(image)) {
                image.prepare();
            }
            getCallback().onNext(image, isLast);
        }
    }
}
