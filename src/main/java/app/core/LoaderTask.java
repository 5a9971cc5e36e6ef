package app.core;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * A producer's work run once on an executor: getResult() makes the result, which goes to the
 * consumer as the final one and is then handed to onResult() to be released. An error goes to
 * the consumer's onError. A task cancelled before it started makes nothing and tells the
 * consumer onCompleted(); once started, it runs to its end.
 */
public abstract class LoaderTask implements Runnable {

    private static final int CREATED = 0;
    private static final int RUNNING = 1;
    private static final int CANCELLED = 2;
    private static final int FINISHED = 3;

    private final AtomicInteger state = new AtomicInteger(CREATED);
    private final ImageConsumer consumer;
    private final RequestTarget target;
    private final String producerName;
    private final String requestId;

    public LoaderTask(ImageConsumer consumer, RequestTarget target, String producerName, String requestId) {
        this.consumer = consumer;
        this.target = target;
        this.producerName = producerName;
        this.requestId = requestId;
    }

    /** Makes the result; null when there is none. */
    protected abstract Object getResult() throws Exception;

    /** Releases the result after the consumer has had it. */
    protected abstract void onResult(Object result);

    @SuppressWarnings("unchecked")
    @Override
    public final void run() {
        if (!state.compareAndSet(CREATED, RUNNING)) {
            return;
        }
        Object result;
        try {
            result = getResult();
        } catch (Exception e) {
            state.set(FINISHED);
            Logger.e(producerName, "request " + requestId + " failed", e);
            consumer.onError(e);
            return;
        }
        state.set(FINISHED);
        try {
            consumer.onNext(result, true);
        } finally {
            onResult(result);
        }
    }

    /** Cancels the task if it has not started yet. */
    public void cancel() {
        if (state.compareAndSet(CREATED, CANCELLED)) {
            consumer.onCompleted();
        }
    }

    public RequestTarget getTarget() {
        return target;
    }

    public String getProducerName() {
        return producerName;
    }

    public String getRequestId() {
        return requestId;
    }
}
