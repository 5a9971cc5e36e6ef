package app.core;

import com.dradatro.android.mvp.dagger.subcomponents.SubModule;

/**
 * Provides a presenter.
 */
public interface PresenterComponent<M extends SubModule, C extends Presenter> {

    /**
     * Returns a presenter.
     *
     * @return A presenter.
     */
    C getPresenter();

    /**
     * Sets a given module for this component.
     *
     * @param subModule The module which will be applied to the graph.
     * @return The changed {@link PresenterComponent} with the added {@link SubModule}
     */
    PresenterComponent<M, C> withModule(M subModule);
}
