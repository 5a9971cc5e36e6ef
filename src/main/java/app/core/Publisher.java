package app.core;

/**
 * One step of the image pipeline: it produces the results of a request for the given consumer,
 * often by asking the next step and handling its results on the way back.
 *
 * @param <T> the type of the produced value
 */
public interface Publisher<T> {
    void produceResults(ImageConsumer<T> consumer, Cancellable context);
}
