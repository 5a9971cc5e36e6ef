package app.core;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Loads data off the main thread and hands it to a callback on the main thread. A cached value
 * (getCached) is handed over at once without loading; otherwise load() runs in the background and
 * its result goes to deliver() (to cache it) before the callback gets it.
 *
 * @param <T> the type of the loaded data
 */
public abstract class AsyncDataLoader<T> {

    private static final Executor EXECUTOR = Executors.newCachedThreadPool();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final DataLoaderCallback<T> callback;

    public AsyncDataLoader(DataLoaderCallback<T> callback) {
        this.callback = callback;
    }

    /** Loads the data; runs in the background. */
    public abstract Object load();

    /** Takes the freshly loaded data, e.g. to cache it; runs in the background. */
    public abstract void deliver(Object result);

    /** The cached data, or null when it has to be loaded. */
    public abstract Object getCached();

    public void execute() {
        Object cached = getCached();
        if (cached != null) {
            notifyLoaded(cached);
            return;
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Object result = load();
                deliver(result);
                notifyLoaded(result);
            }
        });
    }

    @SuppressWarnings("unchecked")
    private void notifyLoaded(final Object result) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onDataLoaded((T) result);
            }
        });
    }

    public interface DataLoaderCallback<T> {
        void onDataLoaded(T result);
    }
}
