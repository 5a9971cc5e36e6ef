package app.core;

/**
 * Receives the results of an image producer: values (the last one marked), an error, completion
 * or progress.
 *
 * @param <T> the type of the produced value
 */
public interface ImageConsumer<T> {

    void onNext(T value, boolean last);

    void onError(Throwable throwable);

    void onCompleted();

    void onProgress(float progress);
}
