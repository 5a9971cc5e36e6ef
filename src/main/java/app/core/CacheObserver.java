/*
 * Callbacks for a begin event, each item of type K, and an end event.
 */
package app.core;

public interface CacheObserver<K> {
    void onBegin();

    void onItem(K item);

    void onEnd();
}
