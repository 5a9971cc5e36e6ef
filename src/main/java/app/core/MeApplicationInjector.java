package app.core;

import com.dradatro.android.me.MeApplication;

/**
 * Fills the injected members of the application instance under application scope.
 */
@ApplicationScope
public interface MeApplicationInjector {
    void inject(MeApplication application);
}
