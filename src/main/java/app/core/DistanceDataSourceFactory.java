/*
 * Dagger factory that supplies the distance model: get and provide both route through provideFrom,
 * which takes a Context from the provider and passes it to the module's provideDistanceModel.
 */
package app.core;

import dagger.internal.Factory;
import android.content.Context;

import com.dradatro.android.me.modules.progress.distance.DistanceComponent;
import com.dradatro.android.me.modules.progress.distance.DistanceContract;

import javax.inject.Provider;

public final class DistanceDataSourceFactory implements Factory<DistanceContract.DistanceModel>
{
    private final DistanceComponent.DistanceCompactModule module;
    private final Provider<Context> provider;

    @Override
    public DistanceContract.DistanceModel get() {
        return this.provide();
    }

    public DistanceDataSourceFactory(final DistanceComponent.DistanceCompactModule module, final Provider<Context> provider) {
        this.module = module;
        this.provider = provider;
    }

    public DistanceContract.DistanceModel provide() {
        return provideFrom(this.module, this.provider);
    }

    public static DistanceContract.DistanceModel provideFrom(final DistanceComponent.DistanceCompactModule distanceCompactModule, final Provider<Context> provider) {
        // provider.get() is called on every request; this factory keeps no instance of its own.
        return provideDataSource(distanceCompactModule, provider.get());
    }

    /**
     * Same as calling the constructor; neither the provider nor the module is used until get.
     */
    public static DistanceDataSourceFactory create(final DistanceComponent.DistanceCompactModule distanceCompactModule, final Provider<Context> provider) {
        return new DistanceDataSourceFactory(distanceCompactModule, provider);
    }

    public static DistanceContract.DistanceModel provideDataSource(final DistanceComponent.DistanceCompactModule distanceCompactModule, final Context context) {
        // If the module returns null, checkNotNull throws a NullPointerException with this message
        // instead of handing null to injection.
        return dagger.internal.Preconditions.<DistanceContract.DistanceModel>checkNotNull(distanceCompactModule.provideDistanceModel(context), "Cannot return null from a non-@Nullable @Provides method");
    }
}
