/*
 * Collects file and URL caching jobs, then runs them as one batch on a fixed pool and reports the
 * outcome through a Handler. queueFile and queueUrl append to a pending list, and startDownloads
 * snapshots and clears that list, so jobs queued afterwards belong to the next batch. A
 * coordinating thread submits every task, waits on each, and posts exactly one of onSuccess or
 * onError.
 */
package app.core;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class CacheDownloader {
    /**
     * The pool is shared by all instances. Each coordinating runnable waits on its own tasks
     * from a thread of a separate pool, so it holds none of these five threads.
     */
    private static final ExecutorService executor = Executors.newFixedThreadPool(5);
    private static final ExecutorService coordinator = Executors.newCachedThreadPool();
    /**
     * The no-argument Handler binds to the constructing thread's Looper, so the instance must be
     * built on a thread that has one, and callbacks run on that thread.
     */
    private final Handler handler = new Handler();
    private static final String tag = CacheDownloader.class.getSimpleName();
    private final AssetStore assetStore;
    private final CacheManager cacheManager;
    /**
     * A plain ArrayList that the pools never touch, because startDownloads hands them a copy.
     */
    private final List<Callable<Boolean>> pendingTasks;

    public CacheDownloader(Context context) {
        this.assetStore = AssetStore.getInstance(context);
        this.cacheManager = CacheManager.getInstance(context);
        pendingTasks = new ArrayList<>();
    }

    public String getCachedPath(String path) {
        return cacheManager.getPath(path);
    }

    public void queueFile(String path) {
        pendingTasks.add(new FileTask(path));
    }

    public void queueUrl(String url) {
        pendingTasks.add(new UrlTask(url));
    }

    public void startDownloads(final DownloadCallback callback) {
        // Copying first lets the clear at the end run without affecting the batch the coordinator
        // is processing.
        final ArrayList<Callable<Boolean>> tasks = new ArrayList<>(pendingTasks);
        coordinator.submit(new Runnable() {
            @Override
            public void run() {
                List<Future<Boolean>> futures = new ArrayList<>(tasks.size());
                for (Callable<Boolean> task : tasks) {
                    futures.add(executor.submit(task));
                }
                boolean error;
                try {
                    // Futures are awaited in submission order; the first failure or interrupt ends
                    // the wait, but the remaining tasks are not cancelled and keep running.
                    for (Future<Boolean> future : futures) {
                        future.get();
                    }
                    error = false;
                } catch (InterruptedException | ExecutionException e) {
                    Log.e(tag, "Exception while executing cache downloads.", e);
                    error = true;
                }

                // An empty batch has no futures to fail, so it reports success.
                if (error) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError();
                        }
                    });
                } else {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess();
                        }
                    });
                }
            }
        });
        pendingTasks.clear();
    }

    class FileTask implements Callable<Boolean> {
        private final String path;

        public FileTask(String path) {
            this.path = path;
        }

        @Override
        public Boolean call() {
            assetStore.storeFile(path);
            // The result is always true; only an exception thrown by storeFile becomes an
            // ExecutionException and an error callback.
            return true;
        }
    }

    class UrlTask implements Callable<Boolean> {
        private final String url;

        public UrlTask(String url) {
            this.url = url;
        }


        @Override
        public Boolean call() {
            cacheManager.storeUrl(url);
            return true;
        }
    }
}
