/*
 * Supplies the RxJava 1 main-thread scheduler under the same MAIN_THREAD name; its rx.Scheduler
 * type keeps it apart from the RxJava 2 binding.
 */
package com.dradatro.android.me.dagger.modules;

import rx.android.schedulers.AndroidSchedulers;
import javax.inject.Named;
import dagger.Provides;
import rx.Scheduler;

public class ThreadingModuleRxJava1
{

    @Named("MAIN_THREAD")
    @Provides
    public Scheduler provideMainThreadSchedulerRxJava1()
    {
        return AndroidSchedulers.mainThread();
    }

}
