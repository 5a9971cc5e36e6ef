package app.core;

/**
 * A view that redraws its progress when told (its drawer's values changed).
 */
public interface InvalidationListener {

    void invalidateProgress();
}
