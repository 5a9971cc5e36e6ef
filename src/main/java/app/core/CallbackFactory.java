/*
 * Creates an AdResultCallback from ad data and an error listener.
 */
package app.core;

public interface CallbackFactory {
    AdResultCallback create(AdData adData, AdErrorListener errorListener);
}
