/*
 * Intent service started from an alarm. For each intent it runs one backend sync on its worker
 * thread, marked as coming from the alarm path. A new scheduler is built per intent, and the
 * intent's contents are never read.
 */
package com.dradatro.android.me.automatedBackendSync;

import android.app.IntentService;
import android.content.Intent;

import app.core.AutomatedBackendSyncScheduler;

/**
 * Background service call from {@code AlarmManager}.
 */
public class AutomatedBackendSyncViaAlarmManagerService extends IntentService {

    /**
     * Default constructor.
     */
    public AutomatedBackendSyncViaAlarmManagerService() {
        super("AutomatedBackendSyncViaAlarmManagerService");
    }

    /**
     * {@inheritDoc}
     * Scheduling specific sync.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        AutomatedBackendSyncScheduler scheduler = new AutomatedBackendSyncScheduler();
        scheduler.triggerSync(this, AutomatedBackendSyncScheduler.SchedulerType.AlarmManager);
    }

}
