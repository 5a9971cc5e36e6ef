package app.core;

/**
 * Told on the main thread how a batch of cache downloads ended: once, with either call.
 */
public interface DownloadCallback {

    /** Every download of the batch finished. */
    void onSuccess();

    /** A download of the batch failed. */
    void onError();
}
