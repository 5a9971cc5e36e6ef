package com.dradatro.android.me.dagger.modules;

import app.core.AndroidSchedulers2;
import app.core.Named;
import app.core.Provides;
import app.core.Scheduler;

public class ThreadingModuleRxJava1
{

    /**
     * Same qualifier as ThreadingModule, told apart by the Scheduler return type.
     */
    @Named("MAIN_THREAD")
    @Provides
    public Scheduler provideMainThreadSchedulerRxJava1()
    {
        return AndroidSchedulers2.mainThread();
    }

}
