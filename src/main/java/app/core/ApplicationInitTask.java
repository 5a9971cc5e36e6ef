/*
 * Runnable that passes the stored application to DradatroBaseApplication.runInitTask when run, so
 * application init work can be handed to any thread or executor.
 */
package app.core;

import com.dradatro.android.common.util.DradatroBaseApplication;

public class ApplicationInitTask implements Runnable {

    private final DradatroBaseApplication application;

    public ApplicationInitTask(DradatroBaseApplication application) {
        this.application = application;
    }

    @Override
    public void run() {
        DradatroBaseApplication.runInitTask(this.application);
    }
}
