package app.core;

/**
 * Listens to the steps of an image request: it is told when a step turned out to be the last one
 * that could answer it, and whether that step produced a result.
 */
public interface RequestTarget {
    void onUltimateProducerReached(String requestId, String producerName, boolean successful);
}
