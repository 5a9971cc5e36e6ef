/*
 * Dagger component entry point that injects dependencies into the application object.
 */
package app.core;

import javax.inject.Singleton;
import com.dradatro.android.me.MeApplication;

@Singleton
public interface MeApplicationInjector {
    void inject(MeApplication application);
}
