// Stand-in for Firebase JobDispatcher's GooglePlayDriver (no registry serves the library; Google
// Play services are not on this host). It schedules each job with the platform AlarmManager: when
// the trigger's window opens, the job's service is started with JobService.ACTION_EXECUTE and the
// job's description, and JobService runs it. Jobs are told apart by tag.
package com.firebase.jobdispatcher;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.SystemClock;

import java.util.HashSet;
import java.util.Set;

public final class GooglePlayDriver implements Driver {
    static final String EXTRA_TAG = "com.firebase.jobdispatcher.tag";
    static final String EXTRA_RECURRING = "com.firebase.jobdispatcher.recurring";
    static final String EXTRA_LIFETIME = "com.firebase.jobdispatcher.lifetime";
    static final String EXTRA_WINDOW_START = "com.firebase.jobdispatcher.window_start";
    static final String EXTRA_WINDOW_END = "com.firebase.jobdispatcher.window_end";
    static final String EXTRA_EXTRAS = "com.firebase.jobdispatcher.extras";
    private static final String PREFS = "com.firebase.jobdispatcher.jobs";

    private final Context context;

    public GooglePlayDriver(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public int schedule(Job job) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String known = prefs.getString(job.getTag(), null);
        if (known != null && !job.shouldReplaceCurrent() && isScheduled(job.getTag(), known)) {
            // An equal tag already waits for its trigger and is not to be replaced.
            return FirebaseJobDispatcher.SCHEDULE_RESULT_SUCCESS;
        }
        int windowStart = 0;
        int windowEnd = 0;
        if (job.getTrigger() instanceof JobTrigger.ExecutionWindowTrigger) {
            windowStart = ((JobTrigger.ExecutionWindowTrigger) job.getTrigger()).getWindowStart();
            windowEnd = ((JobTrigger.ExecutionWindowTrigger) job.getTrigger()).getWindowEnd();
        }
        Intent intent = executeIntent(job.getTag(), job.getService())
                .putExtra(EXTRA_RECURRING, job.isRecurring())
                .putExtra(EXTRA_LIFETIME, job.getLifetime())
                .putExtra(EXTRA_WINDOW_START, windowStart)
                .putExtra(EXTRA_WINDOW_END, windowEnd);
        if (job.getExtras() != null) {
            intent.putExtra(EXTRA_EXTRAS, job.getExtras());
        }
        PendingIntent operation = PendingIntent.getService(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        long triggerAt = SystemClock.elapsedRealtime() + windowStart * 1000L;
        long window = Math.max(0, windowEnd - windowStart) * 1000L;
        if (window > 0) {
            alarmManager.setWindow(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAt, window, operation);
        } else {
            alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAt, operation);
        }
        prefs.edit().putString(job.getTag(), job.getService()).apply();
        return FirebaseJobDispatcher.SCHEDULE_RESULT_SUCCESS;
    }

    @Override
    public int cancel(String tag) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String service = prefs.getString(tag, null);
        if (service != null) {
            PendingIntent operation = PendingIntent.getService(context, 0, executeIntent(tag, service),
                    PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
            if (operation != null) {
                ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(operation);
                operation.cancel();
            }
            prefs.edit().remove(tag).apply();
        }
        return FirebaseJobDispatcher.CANCEL_RESULT_SUCCESS;
    }

    @Override
    public int cancelAll() {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        Set<String> tags = new HashSet<>(prefs.getAll().keySet());
        for (String tag : tags) {
            cancel(tag);
        }
        return FirebaseJobDispatcher.CANCEL_RESULT_SUCCESS;
    }

    /** Called when a job ran and will not run again. */
    void forget(String tag) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().remove(tag).apply();
    }

    private boolean isScheduled(String tag, String service) {
        return PendingIntent.getService(context, 0, executeIntent(tag, service),
                PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE) != null;
    }

    private Intent executeIntent(String tag, String service) {
        // The data URI makes each tag's PendingIntent distinct.
        return new Intent(JobService.ACTION_EXECUTE)
                .setComponent(new ComponentName(context.getPackageName(), service))
                .setData(Uri.fromParts("job", tag, null))
                .putExtra(EXTRA_TAG, tag);
    }
}
