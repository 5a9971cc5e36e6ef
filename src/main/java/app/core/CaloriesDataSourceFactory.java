/*
 * Dagger factory that supplies the calories data provider: get and provide both go through
 * provideFrom, which pulls a Context from the provider and asks the module's provideContract for
 * the instance.
 */
package app.core;

import dagger.internal.Factory;
import android.content.Context;

import com.dradatro.android.me.modules.progress.calories.CaloriesComponent;
import com.dradatro.android.me.modules.progress.calories.CaloriesContract;

import javax.inject.Provider;

public final class CaloriesDataSourceFactory implements Factory<CaloriesContract.CaloriesDataProvider>
{
    private final CaloriesComponent.CaloriesCompactModule module;
    private final Provider<Context> provider;

    @Override
    public CaloriesContract.CaloriesDataProvider get() {
        return this.provide();
    }

    public CaloriesDataSourceFactory(final CaloriesComponent.CaloriesCompactModule module, final Provider<Context> provider) {
        this.module = module;
        this.provider = provider;
    }

    public CaloriesContract.CaloriesDataProvider provide() {
        return provideFrom(this.module, this.provider);
    }

    public static CaloriesContract.CaloriesDataProvider provideFrom(final CaloriesComponent.CaloriesCompactModule caloriesCompactModule, final Provider<Context> provider) {
        // provider.get() runs on every call; this factory caches nothing.
        return provideDataSource(caloriesCompactModule, provider.get());
    }

    /**
     * Same as calling the constructor; neither the module nor the provider is used until get.
     */
    public static CaloriesDataSourceFactory create(final CaloriesComponent.CaloriesCompactModule caloriesCompactModule, final Provider<Context> provider) {
        return new CaloriesDataSourceFactory(caloriesCompactModule, provider);
    }

    public static CaloriesContract.CaloriesDataProvider provideDataSource(final CaloriesComponent.CaloriesCompactModule caloriesCompactModule, final Context context) {
        // If the module returns null, checkNotNull throws a NullPointerException carrying this
        // message, so null never reaches injection.
        return dagger.internal.Preconditions.<CaloriesContract.CaloriesDataProvider>checkNotNull(caloriesCompactModule.provideContract(context), "Cannot return null from a non-@Nullable @Provides method");
    }
}
