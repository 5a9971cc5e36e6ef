package app.core;

import com.dradatro.android.appcontextprovider.RtApplication;

import java.util.List;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Runs the queued loaders one at a time, passing itself as their promise, so each loader's next()
 * or fail() starts the following one.
 */
public class PostLoginInteractor implements Promise2 {
    private Queue<DataLoader> pendingTasks;
    private EventSubject<Boolean> resultSubject;

    public PostLoginInteractor() {
        this.resultSubject = EventSubject.create();
        this.pendingTasks = new LinkedBlockingQueue<>();
        loadQueue();
    }

    public void resume() {
        next();
    }

    public Observable2<Boolean> observeResult() {
        return this.resultSubject.hide();
    }

    @Override
    public void next() {
        // When the queue is empty, true is emitted, and every further next() emits true again.
        if (this.pendingTasks.isEmpty()) {
            this.resultSubject.onNext(Boolean.valueOf(true));
        } else {
            this.pendingTasks.poll().run(this);
        }
    }

    /**
     * A failing loader does not stop the chain: the remaining loaders still run, and the final
     * result is still true.
     */
    @Override
    public void fail() {
        next();
    }

    /**
     * Loaders added here run after the ones loaded from the app config.
     */
    public void enqueue(List<DataLoader> loaders) {
        this.pendingTasks.addAll(loaders);
    }

    private void loadQueue() {
        AppStartConfig appStartConfig = LoginConfigLookup.getLoginConfig2(RtApplication.getInstance());
        this.pendingTasks.addAll(appStartConfig.getDataLoaders());
    }
}
