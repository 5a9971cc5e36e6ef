package app.core;

/**
 * An ad network's adapter for one kind of ad.
 */
public interface AdAdapter {

    AdType getAdType();
}
