package app.core;

import app.core.Je;

/**
 * Presenter type created and retained by {@link PresenterLoader}.
 */
public interface Presenter<T> extends Je<T> {

}
