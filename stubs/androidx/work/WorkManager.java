// Stand-in for WorkManager's WorkManager (no registry serves a WorkManager that this build can use; this one is
// the early API the code is written for). Work runs in this process on a background executor. Unique work is told apart by name: KEEP
// drops new work while the old one is unfinished, REPLACE stops the old one, APPEND queues behind
// it. A worker answering RETRY runs again after a back-off of 30 seconds, doubled on each retry.
package androidx.work;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class WorkManager {
    private static final long INITIAL_BACKOFF_MILLIS = 30000L;
    private static WorkManager instance;

    private final Context context;
    /**
     * This stub keeps all work only in memory on two pool threads, so work still pending when the
     * process ends is lost, unlike WorkManager, which stores enqueued work and runs it after a
     * restart.
     */
    private final ScheduledExecutorService executor = Executors.newScheduledThreadPool(2);
    private final Map<String, List<Worker>> unfinished = new HashMap<>();

    private WorkManager(Context context) {
        this.context = context;
    }

    /** Sets the context WorkManager runs work with (done at start-up of the process). */
    public static synchronized void initialize(Context context) {
        if (instance == null) {
            instance = new WorkManager(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
    }

    public static synchronized WorkManager getInstance() {
        if (instance == null) {
            initialize(currentApplication());
        }
        return instance;
    }

    private static Context currentApplication() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("WorkManager is not initialized", e);
        }
    }

    public void enqueue(OneTimeWorkRequest... work) {
        for (OneTimeWorkRequest request : work) {
            run(null, request, 0, INITIAL_BACKOFF_MILLIS);
        }
    }

    public WorkContinuation beginUniqueWork(String uniqueWorkName, ExistingWorkPolicy policy, OneTimeWorkRequest... work) {
        return new WorkContinuation(this, uniqueWorkName, policy, work);
    }

    /**
     * With APPEND, as with any busy name not covered by KEEP or REPLACE, this stub starts the new
     * work at once beside the unfinished work, whereas WorkManager runs appended work only after
     * the existing work finishes.
     */
    synchronized void enqueueUnique(String name, ExistingWorkPolicy policy, OneTimeWorkRequest... work) {
        List<Worker> running = unfinished.get(name);
        boolean busy = running != null && !running.isEmpty();
        if (busy && policy == ExistingWorkPolicy.KEEP) {
            return;
        }
        if (busy && policy == ExistingWorkPolicy.REPLACE) {
            for (Worker worker : new ArrayList<>(running)) {
                worker.stop();
            }
            running.clear();
        }
        for (OneTimeWorkRequest request : work) {
            run(name, request, 0, INITIAL_BACKOFF_MILLIS);
        }
    }

    public synchronized void cancelUniqueWork(String uniqueWorkName) {
        List<Worker> running = unfinished.remove(uniqueWorkName);
        if (running != null) {
            for (Worker worker : running) {
                worker.stop();
            }
        }
    }

    private void run(final String name, final OneTimeWorkRequest request, long delayMillis, final long backoffMillis) {
        final Worker worker;
        try {
            java.lang.reflect.Constructor<? extends Worker> constructor = request.getWorkerClass().getDeclaredConstructor();
            constructor.setAccessible(true);
            worker = constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot create worker " + request.getWorkerClass().getName(), e);
        }
        worker.setUp(context, request.getTags());
        if (name != null) {
            synchronized (this) {
                List<Worker> list = unfinished.get(name);
                if (list == null) {
                    list = new ArrayList<>();
                    unfinished.put(name, list);
                }
                list.add(worker);
            }
        }
        executor.schedule(new Runnable() {
            @Override
            public void run() {
                Worker.Result result = Worker.Result.FAILURE;
                try {
                    if (!worker.isStopped()) {
                        result = worker.doWork();
                    }
                } finally {
                    if (name != null) {
                        synchronized (WorkManager.this) {
                            List<Worker> list = unfinished.get(name);
                            if (list != null) {
                                list.remove(worker);
                            }
                        }
                    }
                    if (result == Worker.Result.RETRY && !worker.isStopped()) {
                        WorkManager.this.run(name, request, backoffMillis, backoffMillis * 2);
                    }
                }
            }
        }, delayMillis, TimeUnit.MILLISECONDS);
    }
}
