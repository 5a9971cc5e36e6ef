/*
 * Runs the data loaders named by the login config one at a time, and each step hands control back
 * through next or fail. Once the queue is empty, it emits true on observeResult. The constructor
 * fills the queue, enqueue appends more loaders, and resume starts the chain.
 */
package app.core;

import io.reactivex.subjects.PublishSubject;
import com.dradatro.android.appcontextprovider.RtApplication;

import io.reactivex.Observable;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

public class PostLoginInteractor implements StepPromise {
    private Queue<DataLoader> pendingTasks;
    /**
     * A PublishSubject keeps no value, so a subscriber added after the true has been emitted never
     * sees it.
     */
    private PublishSubject<Boolean> resultSubject;

    public PostLoginInteractor() {
        this.resultSubject = PublishSubject.create();
        this.pendingTasks = new LinkedBlockingQueue<>();
        loadQueue();
    }

    public void resume() {
        next();
    }

    public Observable<Boolean> observeResult() {
        return this.resultSubject.hide();
    }

    @Override
    public void next() {
        if (this.pendingTasks.isEmpty()) {
            this.resultSubject.onNext(Boolean.valueOf(true));
        } else {
            this.pendingTasks.poll().run(this);
        }
    }

    @Override
    public void fail() {
        next();
    }

    public void enqueue(List<DataLoader> loaders) {
        this.pendingTasks.addAll(loaders);
    }

    private void loadQueue() {
        AppStartConfig appStartConfig = LoginConfigLookup.getLoginConfig2(RtApplication.getInstance());
        for (final UserRequirement requirement : appStartConfig.getDataLoaders()) {
            // Each requirement runs as one loader of the queue, with this interactor as its promise.
            this.pendingTasks.add(new DataLoader() {
                @Override
                public void run(StepPromise promise) {
                    requirement.requireLogin(promise);
                }
            });
        }
    }
}
