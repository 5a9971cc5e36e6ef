/*
 * Delivers a loaded result to a NavigationPresenter: accept casts the result to NavigationData and
 * passes it to onNavigationLoaded, so a non-null result of any other type throws
 * ClassCastException.
 */
package app.core;

import com.dradatro.android.navigation.presenter.NavigationPresenter;

public class NavigationLoadedCallback implements ResultConsumer {

    private final NavigationPresenter presenter;

    public NavigationLoadedCallback(NavigationPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Object result) {
        presenter.onNavigationLoaded((NavigationData) result);
    }
}
