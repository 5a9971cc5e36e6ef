package com.dradatro.android.me.dagger.modules;

import app.core.AndroidSchedulers;
import app.core.Named;
import app.core.ProfileTracker;
import app.core.Provides;

public class ThreadingModule
{

    /**
     * Paired with the MAIN_THREAD qualifier; the return type keeps it apart from the RxJava1
     * scheduler.
     */
    @Named("MAIN_THREAD")
    @Provides
    public ProfileTracker provideMainThreadScheduler()
    {
        return AndroidSchedulers.mainThread();
    }

}
