/*
 * Sends a notification to the wearable by choosing a device-specific state at construction time.
 * Orbit devices get an OrbitNotificationState with app name, package and firmware version. Other
 * devices get a MomentNotificationState with the package only, and initialize just runs that
 * delegate.
 */
package com.dradatro.android.me.states.wearable.generic;

import android.content.Context;

import com.dradatro.android.me.states.wearable.moment.MomentNotificationState;
import com.dradatro.android.me.states.wearable.orbit.OrbitNotificationState;

import app.core.DeviceTables;
import app.core.BlockingOperation;

public class WearableNotificationState extends BlockingOperation {

    private final BlockingOperation delegate;

    public WearableNotificationState(DeviceTables.DeviceRow device, String appName, String packageName) {
        if (device.isOrbit()) {
            delegate = new OrbitNotificationState(appName, packageName, device.firmwareVersion);
        } else {
            delegate = new MomentNotificationState(packageName);
        }
    }

    @Override
    public void initialize(Context ctx) throws Exception {
        delegate.initialize(ctx);
    }
}
