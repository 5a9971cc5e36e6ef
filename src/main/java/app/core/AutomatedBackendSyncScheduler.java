/*
 * Keeps one recurring backend sync scheduled, using GcmNetworkManager when Google Play Services is
 * available and a developer preference does not override it, and AlarmManager otherwise.
 * scheduleSync asks the guard for the next sync time, schedules with one mechanism and then
 * cancels the other. triggerSync is the per-run entry point: it checks the staged-rollout gate and
 * the timing settings, runs a backend-only sync when the last sync is old enough, then calls
 * scheduleSync again. The guard, built in the constructor from the timing settings, is the only
 * shared state.
 */
package app.core;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.gcm.GcmNetworkManager;
import com.google.android.gms.gcm.PeriodicTask;
import com.google.android.gms.gcm.Task;
import com.dradatro.android.me.automatedBackendSync.AutomatedBackendSyncViaAlarmManagerService;
import com.dradatro.android.me.automatedBackendSync.AutomatedBackendSyncViaGcmNetworkManagerService;
import com.dradatro.android.me.lite.R;
import com.dradatro.android.me.services.sync.ForegroundSyncService;

import java.util.Date;

public class AutomatedBackendSyncScheduler {

    /**
     * The guard reads the timing settings once, at construction, so a scheduler only sees the
     * settings that were present when it was created.
     */
    private AutomatedSyncGuard guard;

    public AutomatedBackendSyncScheduler() {
        guard = new AutomatedSyncGuard();
    }

    /**
     * Scheduling and cancelling both build the PendingIntent from the same service class and
     * request code, so AlarmManager treats them as the same alarm.
     */
    private static PendingIntent createPendingIntent(Context context, int flags) {
        Intent intent = new Intent(context, AutomatedBackendSyncViaAlarmManagerService.class);
        return PendingIntent.getService(context, 8498, intent, flags);
    }

    public void scheduleSync(Context context) {
        // If the timing is not configured or no user is logged in, both mechanisms are cancelled
        // instead of scheduled.
        if (!guard.isSyncAllowed() || !UserSession.getInstance().isLoggedIn()) {
            unschedule(context, SchedulerType.All);
            return;
        }

        long now = System.currentTimeMillis();
        // The guard adds a random offset, between zero and the configured offset, to the computed
        // slot.
        long nextScheduleTimeInMills = guard.nextSyncTime(now);
        // If the computed time is not strictly later than now, nothing is scheduled or cancelled
        // and any existing schedule stays as it is.
        if (!guard.isAfter(now, nextScheduleTimeInMills)) return;

        // Only one branch schedules; the other mechanism is then cancelled so the two do not both
        // stay registered after a switch.
        if (shouldUseGcm(context)) {
            scheduleWithGcm(context, nextScheduleTimeInMills, now);
            unschedule(context, SchedulerType.AlarmManager);
        } else {
            Logger.warning("Automated", "Google Play Services is not available. GcmNetworkManager does not work so using AlarmManger instead.");
            scheduleWithAlarm(context, nextScheduleTimeInMills);
            unschedule(context, SchedulerType.GcmNetworkManager);
        }
    }

    /**
     * A null type matches no branch and cancels nothing; All cancels the alarm first and then the
     * GCM tasks.
     */
    public void unschedule(Context context, SchedulerType schedulerType) {
        if (schedulerType == SchedulerType.AlarmManager) {
            unscheduleAlarm(context);
        } else if (schedulerType == SchedulerType.GcmNetworkManager) {
            unscheduleGcm(context);
        } else if (schedulerType == SchedulerType.All) {
            unscheduleAlarm(context);
            unscheduleGcm(context);
        }
    }

    /**
     * The rollout check runs first and returns without rescheduling, so a rejected trigger leaves
     * the current schedule untouched; only a failed timing check cancels everything.
     */
    public void triggerSync(Context context, SchedulerType schedulerType) {
        // abort when the threshold was not met
        if (guard.isTriggeringAllowed() == false) {
            Logger.warning("Automated", "Triggering not allowed..");
            return;
        }

        if (!guard.isSyncAllowed()) {
            Logger.warning("Automated", "Automated backend sync unscheduled.");
            unschedule(context, SchedulerType.All);
            return;
        }

        // The sync runs when the last sync is older than interval minus offset: a 24 h interval
        // with a 2 h offset requires more than 22 h since the last sync.
        boolean backendSyncShouldExecute = System.currentTimeMillis() > ForegroundSyncService.getLastSyncTimestamp(context) + guard.getSyncStartOffset();

        if (backendSyncShouldExecute) {
            // Sync failures are reported rather than rethrown, so the reschedule below still runs.
            try {
                CrashReporter.logEvent("rt_automated_backendsync_triggered");
                SyncEngine.getInstance().syncBackendOnly(context);
            } catch (Exception e) {
                CrashReporter.logException("AutomatedBackendSync.ExceptionDuringBackendSync", e);
            }
        }
        // Every trigger that passes both checks reschedules, whether or not a sync ran.
        scheduleSync(context);
    }

    private void scheduleWithGcm(Context context, long nextScheduleTimeInMills, long now) {
        // The period is positive because scheduleSync only calls this when the next time is after
        // now. A slot three hours ahead gives 10,800,000 ms, which is passed as 10,800 because
        // PeriodicTask periods are in seconds.
        long period = nextScheduleTimeInMills - now;

        Logger.info("Automated", "Scheduling with GcmNetworkManager!");

        GcmNetworkManager gcmNetworkManager = GcmNetworkManager.getInstance(context);
        Logger.debug("Automated", "period: " + (period / (1000 * 60)) + " min");
        Logger.debug("Automated", "sync will be triggered at: " + new Date(now + period));
        // The task is persisted across reboots and needs a connected network. It uses a fixed tag
        // with update-current, so a new schedule replaces the earlier task with that tag.
        PeriodicTask task = new PeriodicTask.Builder()
                .setService(AutomatedBackendSyncViaGcmNetworkManagerService.class)
                .setPeriod(period / 1000)
                .setRequiredNetwork(Task.NETWORK_STATE_CONNECTED)
                .setUpdateCurrent(true)
                .setRequiresCharging(false)
                .setPersisted(true)
                .setUpdateCurrent(true)
                .setTag("GcmAutomatedBackendSync")
                .build();

        gcmNetworkManager.schedule(task);
    }

    private void scheduleWithAlarm(Context context, long nextScheduleTimeInMills) {
        Logger.info("Automated", "Scheduling with AlarmManager!");

        Logger.debug("Automated", "sync will be triggered at: " + new Date(nextScheduleTimeInMills));
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The first alarm fires at the computed time and then repeats inexactly every 10 hours
        // (36,000,000 ms), waking the device.
        am.setInexactRepeating(AlarmManager.RTC_WAKEUP, nextScheduleTimeInMills, 10 * 60 * 60 * 1000, createPendingIntent(context, PendingIntent.FLAG_UPDATE_CURRENT));
    }

    private void unscheduleGcm(Context context) {
        Logger.debug("Automated", "unScheduleGcmNetworkManagerTasks called");
        // Errors are logged and swallowed, so cancelling GCM tasks never throws out of unschedule.
        try {
            GcmNetworkManager gcmNetworkManager = GcmNetworkManager.getInstance(context);
            gcmNetworkManager.cancelAllTasks(AutomatedBackendSyncViaGcmNetworkManagerService.class);
        } catch (Exception e) {
            Logger.warning("Automated", "GcmNetworkManager: unschedule automated backend sync tasks failed. Is Google Play Services installed?");
        }
    }

    private void unscheduleAlarm(Context context) {
        Logger.debug("Automated", "unScheduleAlarmManagerTasks called");
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The matching PendingIntent lets cancel remove the repeating alarm that scheduleWithAlarm
        // set.
        am.cancel(createPendingIntent(context, PendingIntent.FLAG_CANCEL_CURRENT));
    }

    private boolean shouldUseGcm(Context context) {
        boolean isGooglePlayServicesAvailable = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
        // This developer preference defaults to false; when set, it forces AlarmManager even if
        // Play Services is present.
        boolean alarmManagerForced = PreferenceManager.getDefaultSharedPreferences(context).getBoolean(context.getString(R.string.pref_key_developer_schedule_automated_backend_syncs_with_alarm_manager), false);
        return isGooglePlayServicesAvailable && !alarmManagerForced;
    }

    /**
     * Selects which mechanism unschedule cancels; All cancels both.
     */
    public enum SchedulerType {
        AlarmManager,
        GcmNetworkManager,
        All
    }
}
