/*
 * Dagger module that supplies the RxJava 2 Android main-thread scheduler under the name
 * MAIN_THREAD.
 */
package com.dradatro.android.me.dagger.modules;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import javax.inject.Named;
import dagger.Provides;

public class ThreadingModule
{

    @Named("MAIN_THREAD")
    @Provides
    public Scheduler provideMainThreadScheduler()
    {
        return AndroidSchedulers.mainThread();
    }

}
