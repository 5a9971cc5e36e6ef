package app.core;

import app.core.InstanceInjector;

/**
 * Presenter type created and retained by {@link PresenterLoader}.
 */
public interface Presenter<T> extends InstanceInjector<T> {

}
