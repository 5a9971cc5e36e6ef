package app.core;

import android.content.Context;

import com.dradatro.android.me.modules.progress.premiumbanner.PremiumBannerComponent;
import com.dradatro.android.me.modules.progress.premiumbanner.PremiumBannerContract;

import javax.inject.Provider;

/**
 * Injection factory for the banner repository. Every get() asks the module for a new repository,
 * using the context the provider supplies at that moment.
 */
public final class PremiumBannerContractFactory implements Factory<PremiumBannerContract.Repository> {
    private final PremiumBannerComponent.PremiumBannerCompactModule module;

    private final Provider<Context> provider;

    @Override public PremiumBannerContract.Repository get() {
        return getBannerContract();
    }

    public PremiumBannerContractFactory(PremiumBannerComponent.PremiumBannerCompactModule module, Provider<Context> provider) {
        this.module = module;
        this.provider = provider;
    }

    public PremiumBannerContract.Repository getBannerContract() {
        return provideBannerContract(module, provider);
    }

    public static PremiumBannerContract.Repository provideBannerContract(PremiumBannerComponent.PremiumBannerCompactModule module, Provider<Context> providerContextProvider) {
        // The context is taken from the provider on each call and is never cached in the factory.
        return provideBannerContractFromContext(module, providerContextProvider.get());
    }

    public static PremiumBannerContractFactory create(PremiumBannerComponent.PremiumBannerCompactModule module, Provider<Context> providerContextProvider) {
        return new PremiumBannerContractFactory(module, providerContextProvider);
    }

    public static PremiumBannerContract.Repository provideBannerContractFromContext(PremiumBannerComponent.PremiumBannerCompactModule module, Context context) {
        // The module must not return null here. A null result throws at this point with the given
        // message, instead of failing later at the first use.
        return Preconditions.checkNotNull(module.providePremiumBanner(context), "Cannot return null from a non-@Nullable @Provides method");
    }
}
