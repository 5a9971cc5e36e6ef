/*
 * Abstract progress listener that passes error, completion and progress events straight to a
 * callback of a possibly different result type, leaving the rest of ProgressListener to
 * subclasses.
 */
package app.core;

public abstract class ForwardingProgressListener<I, O> extends ProgressListener<I> {
    private final ProgressCallback<O> callback;

    public ForwardingProgressListener(ProgressCallback<O> callback) {
        this.callback = callback;
    }

    public ProgressCallback<O> getCallback() {
        return callback;
    }

    @Override
    protected void onError(Throwable e) {
        callback.onError(e);
    }

    @Override
    protected void onComplete() {
        callback.onComplete();
    }

    @Override
    protected void onProgress(float progress) {
        callback.onProgress(progress);
    }
}
