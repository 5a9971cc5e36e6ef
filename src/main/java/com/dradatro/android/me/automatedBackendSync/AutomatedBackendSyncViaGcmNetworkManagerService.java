/*
 * Task service run by GcmNetworkManager. It triggers one backend sync marked as coming from that
 * path. It ignores taskParams and returns RESULT_SUCCESS as soon as triggerSync returns.
 */
package com.dradatro.android.me.automatedBackendSync;

import com.google.android.gms.gcm.GcmNetworkManager;
import com.google.android.gms.gcm.GcmTaskService;
import com.google.android.gms.gcm.TaskParams;

import app.core.AutomatedBackendSyncScheduler;

/**
 * Background service call from {@link GcmNetworkManager}.
 */
public class AutomatedBackendSyncViaGcmNetworkManagerService extends GcmTaskService {

    /**
     * {@inheritDoc}
     * Scheduling specific sync.
     */
    @Override
    public int onRunTask(TaskParams taskParams) {
        AutomatedBackendSyncScheduler scheduler = new AutomatedBackendSyncScheduler();
        scheduler.triggerSync(this, AutomatedBackendSyncScheduler.SchedulerType.GcmNetworkManager);

        return GcmNetworkManager.RESULT_SUCCESS;
    }

}
