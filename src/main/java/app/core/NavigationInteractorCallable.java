/*
 * Wraps a NavigationInteractor as a raw Callable whose call() returns whatever the static
 * NavigationInteractor.loadNavigation produces, so the load can be passed wherever a Callable is
 * expected.
 */
package app.core;

import com.dradatro.android.navigation.matrioska.navigation.NavigationInteractor;

import java.util.concurrent.Callable;

public class NavigationInteractorCallable implements Callable {

    private final NavigationInteractor interactor;

    public NavigationInteractorCallable(NavigationInteractor interactor) {
        this.interactor = interactor;
    }

    @Override
    public Object call() {
        return NavigationInteractor.loadNavigation(interactor);
    }
}
