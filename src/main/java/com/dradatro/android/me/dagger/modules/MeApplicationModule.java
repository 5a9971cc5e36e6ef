/*
 * Dagger module that hands out the single MeApplication passed to its constructor, both as itself
 * and as the Android Context.
 */
package com.dradatro.android.me.dagger.modules;

import android.content.Context;

import com.dradatro.android.me.MeApplication;

import dagger.Provides;

public class MeApplicationModule
{
    private MeApplication application;

    public MeApplicationModule(MeApplication application)
    {
        this.application = application;
    }

    @Provides
    MeApplication provideApplication()
    {
        return application;
    }

    @Provides
    public Context provideContext()
    {
        // Returns the same instance as provideApplication, so an injected Context is the
        // application object.
        return application;
    }

}
