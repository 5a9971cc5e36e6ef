/*
 * Clears the alarm and idle-notification settings on the Orbit by sending newly constructed
 * AlarmConfig and IdleNotificationConfig objects with no fields set. The two requests run one
 * after the other: the second is sent only after the first wait returns. Both report through the
 * same onSuccess and onError callbacks.
 */
package com.dradatro.android.me.states.orbit;

import android.content.Context;

import com.dradatro.android.btle.orbit.data.AlarmConfig;
import com.dradatro.android.btle.orbit.data.IdleNotificationConfig;
import com.dradatro.android.btle.orbit.request.SetAlarmRequest;
import com.dradatro.android.btle.orbit.request.SetIdleNotificationRequest;
import com.dradatro.android.me.devices.orbit.OrbitBluetoothHelper;
import com.dradatro.android.me.exceptions.OrbitConnectionException;
import com.dradatro.android.me.states.data.BaseState;

public class OrbitClearAlarmIdleState extends BaseState implements OrbitBluetoothHelper.ResultListener {

    public void start(final Context context) throws Exception {
        AlarmConfig config = new AlarmConfig();
        OrbitBluetoothHelper.send(context, new SetAlarmRequest(config), this);
        await();

        IdleNotificationConfig idleconfig = new IdleNotificationConfig();
        OrbitBluetoothHelper.send(context, new SetIdleNotificationRequest(idleconfig), this);

        await();
    }

    @Override
    public void onSuccess() {
        condition.open();
    }

    @Override
    public void onError() {
        exception = new OrbitConnectionException(getClass().getSimpleName());
        condition.open();
    }
}
