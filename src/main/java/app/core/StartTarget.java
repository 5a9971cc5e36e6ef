package app.core;

/**
 * Something that is started later, e.g. through DeferredStartRunnable.
 */
interface StartTarget {
    void start();
}
