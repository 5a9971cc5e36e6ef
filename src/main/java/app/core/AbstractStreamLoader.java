package app.core;

import com.facebook.common.internal.Closeables;
import com.facebook.common.memory.PooledByteBufferFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Executor;

/**
 * Base for loaders that produce an encoded image on the given executor.
 */
public abstract class AbstractStreamLoader implements Publisher<EncodedImage> {

    private final Executor executor;
    private final PooledByteBufferFactory byteBufferFactory;

    protected AbstractStreamLoader(
            final Executor executor,
            final PooledByteBufferFactory byteBufferFactory) {
        this.executor = executor;
        this.byteBufferFactory = byteBufferFactory;
    }

    /**
     * Return null when nothing was loaded; produceResult then reports the producer as reached
     * without a result.
     */
    protected abstract EncodedImage loadResource(ImageRequest imageRequest) throws IOException;

    protected abstract String getTag();

    @Override
    public void produceResults(
            ImageConsumer<EncodedImage> consumer,
            final Cancellable cancellable) {

        final RequestTarget requestTarget = cancellable.getTarget();
        final String requestId = cancellable.getTag();
        final ImageRequest imageRequest = cancellable.getRequest();
        final LoaderTask task = new LoaderTask(
                consumer,
                requestTarget,
                getTag(),
                requestId) {
            @Override
            protected void onResult(Object result) {
                releaseResult((EncodedImage) result);
            }

            @Override
            protected Object getResult() throws Exception {
                return produceResult();
            }

            protected EncodedImage produceResult() throws Exception {
                EncodedImage encodedImage = AbstractStreamLoader.this.loadResource(imageRequest);
                if (encodedImage == null) {
                    requestTarget.onUltimateProducerReached(
                            requestId,
                            AbstractStreamLoader.this.getTag(),
                            false);
                    return null;
                }
                // This extra reference is paired with closeSafely in releaseResult.
                encodedImage.retain();
                requestTarget.onUltimateProducerReached(
                        requestId,
                        AbstractStreamLoader.this.getTag(),
                        true);
                return encodedImage;
            }

            protected void releaseResult(EncodedImage result) {
                EncodedImage.closeSafely(result);
            }
        };

        // Registered before the task is submitted, so a cancellation at any point after submission
        // reaches the task.
        cancellable.addListener(new NoOpCallback() {
            @Override
            public void onStart() {
                task.cancel();
            }
        });
        executor.execute(task);
    }

    /**
     * Reads the stream into a buffer and wraps it in an encoded image. The stream is always closed.
     *
     * @param inputStream the stream to read
     * @param size        size of the input stream, or a value of zero or less if unknown
     * @return the encoded image
     * @throws IOException when the stream can not be read into a buffer
     */
    protected EncodedImage parseResponse(InputStream inputStream, int size) throws IOException {
        // A size of zero or less reads the stream to its end without a size hint. On every path,
        // even when reading throws, the stream is closed and the local reference released.
        BitmapSingle ref = null;
        try {
            if (size <= 0) {
                ref = BitmapSingle.of(byteBufferFactory.newByteBuffer(inputStream));
            } else {
                ref = BitmapSingle.of(byteBufferFactory.newByteBuffer(inputStream, size));
            }
            return new EncodedImage(ref);
        } finally {
            Closeables.closeQuietly(inputStream);
            BitmapSingle.release(ref);
        }
    }

    /**
     * Same as {@link #parseResponse(InputStream, int)}.
     *
     * @param inputStream the stream to read
     * @param size        size of the input stream, or a value of zero or less if unknown
     * @return the encoded image
     * @throws IOException when the stream can not be read into a buffer
     */
    protected EncodedImage parseStream(InputStream inputStream, int size) throws IOException {
        // Identical to parseResponse; the stream is always closed.
        return parseResponse(inputStream, size);
    }
}
