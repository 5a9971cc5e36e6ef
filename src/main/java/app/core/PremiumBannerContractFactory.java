/*
 * Provides the premium banner data source. get() runs through getBannerContract and
 * provideBannerContract to provideBannerContractFromContext. That last method takes the Context
 * from the provider on every call and asks the module for a data source, so each get() calls the
 * module again and caches nothing. The static methods let callers get a data source from a module
 * and a Context without building a factory instance.
 */
package app.core;

import dagger.internal.Factory;
import android.content.Context;

import com.dradatro.android.me.modules.progress.premiumbanner.PremiumBannerComponent;
import com.dradatro.android.me.modules.progress.premiumbanner.PremiumBannerContract;

import javax.inject.Provider;

public final class PremiumBannerContractFactory implements Factory<PremiumBannerContract.DataSource> {
    private final PremiumBannerComponent.PremiumBannerCompactModule module;

    private final Provider<Context> provider;

    @Override public PremiumBannerContract.DataSource get() {
        return getBannerContract();
    }

    public PremiumBannerContractFactory(PremiumBannerComponent.PremiumBannerCompactModule module, Provider<Context> provider) {
        this.module = module;
        this.provider = provider;
    }

    public PremiumBannerContract.DataSource getBannerContract() {
        return provideBannerContract(module, provider);
    }

    public static PremiumBannerContract.DataSource provideBannerContract(PremiumBannerComponent.PremiumBannerCompactModule module, Provider<Context> providerContextProvider) {
        return provideBannerContractFromContext(module, providerContextProvider.get());
    }

    /**
     * The constructor only stores its arguments, so no Context is requested until get() is first
     * called.
     */
    public static PremiumBannerContractFactory create(PremiumBannerComponent.PremiumBannerCompactModule module, Provider<Context> providerContextProvider) {
        return new PremiumBannerContractFactory(module, providerContextProvider);
    }

    public static PremiumBannerContract.DataSource provideBannerContractFromContext(PremiumBannerComponent.PremiumBannerCompactModule module, Context context) {
        // The module's result goes through Preconditions.checkNotNull with a message about the
        // non-@Nullable provider method instead of being returned directly.
        return Preconditions.checkNotNull(module.provideBannerProvider(context), "Cannot return null from a non-@Nullable @Provides method");
    }
}
