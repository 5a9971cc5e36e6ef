/*
 * Marker handler type that DeepLinkQueue uses to cut modal or push queues.
 */
package app.core;

public interface ActivityHandler<T> extends QueuedDeepLinkHandler<T> {
}
