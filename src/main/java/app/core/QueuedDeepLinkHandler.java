/*
 * One queued step; a false result from handle makes DeepLinkQueue drop later steps.
 */
package app.core;

public interface QueuedDeepLinkHandler<T> {
    boolean handle(T object);

    Class<T> getHandledClass();
}
