/*
 * Provides the sleep data source. get() runs through getSleepContract and provideSleepContract to
 * provideSleepContractFromContext, which takes a fresh Context from the provider on each call and
 * asks the module's provideDataSource for the instance. Nothing is cached, so each get() calls the
 * module again.
 */
package app.core;

import dagger.internal.Factory;
import android.content.Context;

import com.dradatro.android.me.modules.progress.sleep.SleepComponent;
import com.dradatro.android.me.modules.progress.sleep.SleepContract;

import javax.inject.Provider;

public final class SleepContractFactory implements Factory<SleepContract.DataSource> {
    private final SleepComponent.SleepCompactModule module;

    private final Provider<Context> provider;

    @Override public SleepContract.DataSource get() {
        return getSleepContract();
    }

    public SleepContractFactory(SleepComponent.SleepCompactModule module, Provider<Context> provider) {
        this.module = module;
        this.provider = provider;
    }

    public SleepContract.DataSource getSleepContract() {
        return provideSleepContract(module, provider);
    }

    public static SleepContract.DataSource provideSleepContract(SleepComponent.SleepCompactModule module, Provider<Context> providerContextProvider) {
        return provideSleepContractFromContext(module, providerContextProvider.get());
    }

    /**
     * Construction only stores the module and provider; no Context is requested before get().
     */
    public static SleepContractFactory create(SleepComponent.SleepCompactModule module, Provider<Context> providerContextProvider) {
        return new SleepContractFactory(module, providerContextProvider);
    }

    public static SleepContract.DataSource provideSleepContractFromContext(SleepComponent.SleepCompactModule module, Context context) {
        // The module's result passes through Preconditions.checkNotNull with a message about the
        // non-@Nullable provider method before it is returned.
        return Preconditions.checkNotNull(module.provideDataSource(context), "Cannot return null from a non-@Nullable @Provides method");
    }
}
