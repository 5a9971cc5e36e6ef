package app.core;

/**
 * A consumer that handles the values it receives and hands its own results on to the consumer it
 * wraps. Errors, completion and progress pass straight through unless a subclass handles them.
 *
 * @param <I> the type received
 * @param <O> the type handed on
 */
public abstract class ObserverAdapter<I, O> implements ImageConsumer<I> {
    private final ImageConsumer<O> callback;

    public ObserverAdapter(ImageConsumer<O> callback) {
        this.callback = callback;
    }

    public ImageConsumer<O> getCallback() {
        return callback;
    }

    protected abstract void handleNext(I value, boolean last);

    protected void handleError(Throwable throwable) {
        callback.onError(throwable);
    }

    @Override
    public void onNext(I value, boolean last) {
        handleNext(value, last);
    }

    @Override
    public void onError(Throwable throwable) {
        handleError(throwable);
    }

    @Override
    public void onCompleted() {
        callback.onCompleted();
    }

    @Override
    public void onProgress(float progress) {
        callback.onProgress(progress);
    }
}
