/*
 * Fills MeApplication's subComponentBuilders field, a map from class to PresenterComponent
 * provider. inject hands the instance to injectMembers, which gets the map from the provider given
 * to the constructor and stores it through the static setter.
 */
package app.core;

import com.dradatro.android.me.MeApplication;

import dagger.MembersInjector;
import java.util.Map;

import javax.inject.Provider;

/**
 * Injects the sub-component builder map into the application.
 */
public final class MeApplicationMembersInjector implements MembersInjector<MeApplication> {
    private Provider<Map<Class<?>, Provider<PresenterComponent>>> subComponentBuildersProvider;

    public MeApplicationMembersInjector(Provider<Map<Class<?>, Provider<PresenterComponent>>> subComponentBuildersProvider) {
        this.subComponentBuildersProvider = subComponentBuildersProvider;
    }

    public void inject(MeApplication instance) {
        injectMembers(instance);
    }

    /**
     * The provider is queried on every injection.
     */
    @Override
    public void injectMembers(MeApplication instance) {
        setSubComponentBuilders(instance, subComponentBuildersProvider.get());
    }

    /**
     * Assigns the field directly, replacing any map stored earlier; a null instance throws a
     * NullPointerException.
     */
    public static void setSubComponentBuilders(MeApplication instance, Map<Class<?>, Provider<PresenterComponent>> subComponentBuilders) {
        instance.subComponentBuilders = subComponentBuilders;
    }
}
