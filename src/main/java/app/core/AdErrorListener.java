package app.core;

/**
 * Told when an ad request fails.
 */
public interface AdErrorListener {

    void onAdError(AdData adData, AdErrorHolder error);
}
