package app.core;

import java.io.Serializable;

/**
 * Serializable so it can travel in a Bundle; reports whether the user has joined and can be reset.
 */
public interface SettingsController
        extends Serializable {

    boolean isJoined();

    void reset();
}
