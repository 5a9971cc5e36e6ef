/*
 * Supplies the active-minutes data provider to dependency injection. get delegates to
 * provideInstance, which resolves a Context from the provider and hands it to the module's
 * provideContract. Static create and proxy methods allow the same construction without a factory
 * instance. A null result from the module is rejected rather than injected.
 */
package app.core;

import android.content.Context;

import com.dradatro.android.me.modules.progress.activeminutes.ActiveMinutesComponent;
import com.dradatro.android.me.modules.progress.activeminutes.ActiveMinutesContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ActiveMinutesPresenterFactory implements Factory<ActiveMinutesContract.ActiveMinutesDataProvider> {
    private final Provider<Context> contextProvider;
    private final ActiveMinutesComponent.ActiveMinutesCompactModule module;

    public ActiveMinutesPresenterFactory(ActiveMinutesComponent.ActiveMinutesCompactModule module,
                                  Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override public ActiveMinutesContract.ActiveMinutesDataProvider get() {
        return provideInstance();
    }

    public ActiveMinutesContract.ActiveMinutesDataProvider provideInstance() {
        return provideInstanceFromProvider(module, contextProvider);
    }

    public static ActiveMinutesContract.ActiveMinutesDataProvider provideInstanceFromProvider(
            ActiveMinutesComponent.ActiveMinutesCompactModule module,
            Provider<Context> contextProvider) {
        // The Context is fetched from its provider at every call, so each provided instance gets a
        // fresh lookup.
        return proxyProvidePresenter(module, contextProvider.get());
    }

    public static ActiveMinutesPresenterFactory create(ActiveMinutesComponent.ActiveMinutesCompactModule module,
                                                Provider<Context> contextProvider) {
        return new ActiveMinutesPresenterFactory(module, contextProvider);
    }

    public static ActiveMinutesContract.ActiveMinutesDataProvider proxyProvidePresenter(ActiveMinutesComponent.ActiveMinutesCompactModule instance, Context context) {
        // Preconditions.checkNotNull throws a NullPointerException carrying this message when
        // provideContract returns null.
        return Preconditions.checkNotNull(instance.provideContract(context), "Cannot return null from a non-@Nullable @Provides method");
    }
}
