/*
 * Sends the stored idle notification to the device, or a newly constructed IdleNotification when
 * none is stored, then blocks in waitForCallback until onSuccess or onError opens condition, with
 * onError first leaving an OrbitConnectionException named after this class in exception.
 */
package com.dradatro.android.me.states;

import android.content.Context;

import com.dradatro.android.btle.orbit.commands.SetIdleNotificationCommand;
import com.dradatro.android.btle.orbit.data.IdleNotification;
import com.dradatro.android.me.device.orbit.OrbitCommunication;
import com.dradatro.android.me.device.orbit.OrbitDeviceSettings;
import com.dradatro.android.me.exceptions.OrbitConnectionException;

public class OrbitRestoreIdleNotificationState extends BaseOrbitState implements OrbitCommunication.ResultCallback {

    @Override
    public void execute(Context context) throws Exception {
        OrbitDeviceSettings deviceSettings = OrbitDeviceSettings.getInstance(context);
        // fall back to a default idle notification when none is stored
        if (deviceSettings.getIdleNotification() == null) {
            OrbitCommunication.send(context, new SetIdleNotificationCommand(new IdleNotification()), this);
        } else {
            OrbitCommunication.send(context, new SetIdleNotificationCommand(deviceSettings.getIdleNotification()), this);
        }
        waitForCallback();
    }

    @Override
    public void onSuccess() {
        condition.open();
    }

    @Override
    public void onError() {
        // exception is assigned before condition opens, so the thread released from
        // waitForCallback can already see it.
        exception = new OrbitConnectionException(this.getClass().getSimpleName());
        condition.open();
    }
}
