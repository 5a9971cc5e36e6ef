/*
 * Writes one zero-step movement record for the current user at the current minute, queued through
 * JobIntentService. The sensor id is 2 when the first wearable device is the master. It is 1
 * otherwise, including when there is no wearable.
 */
package com.dradatro.android.me.services;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.JobIntentService;

import app.core.MeUtils;
import app.core.DeviceConstants;
import app.core.DeviceManager;
import app.core.DeviceTables;
import app.core.MovementTable;
import o.SampleDatabase;

import kotlin.collections.CollectionsKt;

public final class TimeChangedService extends JobIntentService {
    public static final Launcher launcher = new Launcher();

    @Override
    public void onHandleWork(Intent intent) {
        this.sendDeviceState();
    }

    private final void sendDeviceState() {
        DeviceTables.DeviceRow wearable = DeviceManager.getInstance(this).getFirstByCategory(DeviceConstants.DeviceCategory.WEARABLE);
        int sensorId = wearable != null && wearable.isMaster() ? 2 : 1;

        MovementTable.MovementRecord movement = new MovementTable.MovementRecord();
        movement.userId = MeUtils.getUserId();
        movement.steps = 0;
        movement.sensorId = (short) sensorId;
        movement.timeStamp = MeUtils.currentMinuteMillis();
        movement.movementType = MovementTable.MovementKind.STEP;
        SampleDatabase.getInstance(this).insertMovements(CollectionsKt.listOf(movement));
    }

    public static final class Launcher {
        private Launcher() {
        }

        public final void enqueueWork(Context context) {
            // JobIntentService needs the same job id on every enqueue for this class. The empty
            // intent carries nothing, since onHandleWork ignores it.
            JobIntentService.enqueueWork(context, TimeChangedService.class, 501896, new Intent());
        }
    }

    /**
     * Static shortcut that forwards to the shared launcher.
     */
    public static final void enqueue(Context context) {
        TimeChangedService.launcher.enqueueWork(context);
    }
}
