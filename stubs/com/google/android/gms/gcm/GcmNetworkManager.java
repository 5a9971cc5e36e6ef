// Stand-in for Google Play services' GcmNetworkManager. It schedules each task with the
// platform AlarmManager: a periodic task starts its GcmTaskService with SERVICE_ACTION_EXECUTE_TASK
// every period, and the service runs onRunTask. Tasks are told apart by service and tag.
package com.google.android.gms.gcm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

public class GcmNetworkManager {
    public static final int RESULT_SUCCESS = 0;
    public static final int RESULT_RESCHEDULE = 1;
    public static final int RESULT_FAILURE = 2;
    static final String EXTRA_TAG = "tag";
    static final String EXTRA_EXTRAS = "extras";
    private static final String PREFS = "com.google.android.gms.gcm.tasks";

    private static GcmNetworkManager instance;
    private final Context context;

    private GcmNetworkManager(Context context) {
        this.context = context;
    }

    public static synchronized GcmNetworkManager getInstance(Context context) {
        if (instance == null) {
            Context app = context.getApplicationContext();
            instance = new GcmNetworkManager(app != null ? app : context);
        }
        return instance;
    }

    public synchronized void schedule(Task task) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String key = key(task.getServiceName(), task.getTag());
        if (prefs.contains(key) && !task.isUpdateCurrent()) {
            return;
        }
        Intent intent = executeIntent(task.getServiceName(), task.getTag());
        if (task.getExtras() != null) {
            intent.putExtra(EXTRA_EXTRAS, task.getExtras());
        }
        PendingIntent operation = PendingIntent.getService(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (task instanceof PeriodicTask) {
            long periodMillis = ((PeriodicTask) task).getPeriod() * 1000L;
            alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                    SystemClock.elapsedRealtime() + periodMillis, periodMillis, operation);
        } else {
            // A one-off task's alarm fires at once here, whereas Play services runs it within the
            // execution window set on its builder; the flex of a periodic task is not used here
            // either.
            alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime(), operation);
        }
        prefs.edit().putString(key, task.getServiceName()).apply();
    }

    public synchronized void cancelTask(String tag, Class<? extends GcmTaskService> service) {
        cancel(service.getName(), tag);
    }

    public synchronized void cancelAllTasks(Class<? extends GcmTaskService> service) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        Map<String, ?> all = new HashMap<>(prefs.getAll());
        String prefix = service.getName() + "/";
        for (String key : all.keySet()) {
            if (key.startsWith(prefix)) {
                cancel(service.getName(), key.substring(prefix.length()));
            }
        }
    }

    private void cancel(String serviceName, String tag) {
        PendingIntent operation = PendingIntent.getService(context, 0, executeIntent(serviceName, tag),
                PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
        if (operation != null) {
            ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(operation);
            operation.cancel();
        }
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().remove(key(serviceName, tag)).apply();
    }

    private static String key(String serviceName, String tag) {
        return serviceName + "/" + tag;
    }

    private Intent executeIntent(String serviceName, String tag) {
        return new Intent(GcmTaskService.SERVICE_ACTION_EXECUTE_TASK)
                .setComponent(new ComponentName(context.getPackageName(), serviceName))
                .setData(Uri.fromParts("gcmtask", tag, null))
                .putExtra(EXTRA_TAG, tag);
    }
}
