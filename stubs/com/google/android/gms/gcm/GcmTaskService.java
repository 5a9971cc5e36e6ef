// Stand-in for Google Play services' GcmTaskService: started by GcmNetworkManager's alarm,
// it runs onRunTask on a background thread, then stops when no task is left running.
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class GcmTaskService extends Service {
    public static final String SERVICE_ACTION_EXECUTE_TASK = "com.google.android.gms.gcm.ACTION_TASK_READY";
    public static final String SERVICE_ACTION_INITIALIZE = "com.google.android.gms.gcm.SERVICE_ACTION_INITIALIZE";

    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final AtomicInteger running = new AtomicInteger();

    /** Does the task's work; returns GcmNetworkManager.RESULT_SUCCESS, RESULT_RESCHEDULE or RESULT_FAILURE. */
    public abstract int onRunTask(TaskParams params);

    public void onInitializeTasks() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        if (intent == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        if (SERVICE_ACTION_INITIALIZE.equals(intent.getAction())) {
            onInitializeTasks();
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        final TaskParams params = new TaskParams(intent.getStringExtra(GcmNetworkManager.EXTRA_TAG),
                intent.getBundleExtra(GcmNetworkManager.EXTRA_EXTRAS));
        running.incrementAndGet();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The returned code is dropped, so RESULT_RESCHEDULE does not run the task
                    // again here, whereas Play services reschedules it with backoff.
                    onRunTask(params);
                } finally {
                    if (running.decrementAndGet() == 0) {
                        stopSelf(startId);
                    }
                }
            }
        });
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        executor.shutdown();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
