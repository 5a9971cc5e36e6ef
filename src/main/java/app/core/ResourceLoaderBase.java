package app.core;

import java.io.Closeable;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Runs the input producer once for all requests with the same key (buildPair) that are under way
 * at the same time: every consumer gets the results of that one run. A consumer that joins late
 * first gets a copy of the last intermediate result. A consumer whose request is cancelled is
 * told onCompleted() and gets no more results. The run has a request of its own (a copy of the
 * first one's), which is cancelled once every consumer's request is.
 */
public abstract class ResourceLoaderBase implements Publisher<Closeable> {

    private final Publisher<Closeable> inputProducer;
    private final Map<Object, Multiplexer> multiplexers = new HashMap<>();

    @SuppressWarnings("unchecked")
    protected ResourceLoaderBase(Publisher inputProducer) {
        this.inputProducer = inputProducer;
    }

    /** The key under which requests share one run of the input producer. */
    protected abstract Object buildPair(Cancellable c);

    /** Another reference to the result, which its receiver closes; null for null. */
    public abstract Closeable copy(Closeable closeable);

    @Override
    public void produceResults(final ImageConsumer<Closeable> consumer, Cancellable context) {
        final Object key = buildPair(context);
        final Multiplexer multiplexer;
        boolean created = false;
        Closeable intermediate;
        synchronized (this) {
            Multiplexer existing = multiplexers.get(key);
            if (existing == null) {
                existing = new Multiplexer(key, context);
                multiplexers.put(key, existing);
                created = true;
            }
            multiplexer = existing;
            intermediate = multiplexer.addConsumer(consumer);
        }
        if (intermediate != null) {
            consumer.onNext(intermediate, false);
            closeQuietly(intermediate);
        }
        context.addListener(new NoOpCallback() {
            @Override
            public void onStart() {
                if (multiplexer.removeConsumer(consumer)) {
                    consumer.onCompleted();
                    if (multiplexer.consumers.isEmpty()) {
                        multiplexer.context.start();
                    }
                }
            }
        });
        if (created) {
            inputProducer.produceResults(multiplexer, multiplexer.context);
        }
    }

    private static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            Logger.e("ResourceLoaderBase", "closing a result failed", e);
        }
    }

    /** The consumer of one run of the input producer: it hands the results to every consumer. */
    private final class Multiplexer implements ImageConsumer<Closeable> {
        private final Object key;
        /** The run's own request, cancelled (started) once its last consumer is removed. */
        private final RequestHolder context;
        private final CopyOnWriteArrayList<ImageConsumer<Closeable>> consumers = new CopyOnWriteArrayList<>();
        private Closeable lastIntermediateResult;
        private boolean done;

        Multiplexer(Object key, Cancellable c) {
            this.key = key;
            this.context = new RequestHolder(c.getRequest(), c.getTag(), c.getTarget(), c.getData(), c.getType(),
                    c.isActive(), c.isCancelable(), c.getState());
        }

        /** Adds the consumer; returns a copy of the last intermediate result, or null. */
        synchronized Closeable addConsumer(ImageConsumer<Closeable> consumer) {
            consumers.add(consumer);
            return copy(lastIntermediateResult);
        }

        synchronized boolean removeConsumer(ImageConsumer<Closeable> consumer) {
            return !done && consumers.remove(consumer);
        }

        /** Ends the run: no consumer joins it any more. */
        private void finish() {
            synchronized (ResourceLoaderBase.this) {
                if (multiplexers.get(key) == this) {
                    multiplexers.remove(key);
                }
            }
            synchronized (this) {
                done = true;
                closeQuietly(lastIntermediateResult);
                lastIntermediateResult = null;
            }
        }

        @Override
        public void onNext(Closeable value, boolean last) {
            if (last) {
                finish();
            } else {
                synchronized (this) {
                    closeQuietly(lastIntermediateResult);
                    lastIntermediateResult = copy(value);
                }
            }
            for (ImageConsumer<Closeable> consumer : consumers) {
                consumer.onNext(value, last);
            }
        }

        @Override
        public void onError(Throwable throwable) {
            finish();
            for (ImageConsumer<Closeable> consumer : consumers) {
                consumer.onError(throwable);
            }
        }

        @Override
        public void onCompleted() {
            finish();
            for (ImageConsumer<Closeable> consumer : consumers) {
                consumer.onCompleted();
            }
        }

        @Override
        public void onProgress(float progress) {
            for (ImageConsumer<Closeable> consumer : consumers) {
                consumer.onProgress(progress);
            }
        }
    }
}
