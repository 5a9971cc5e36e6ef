/*
 * Writes the alarms held in OrbitDataCache back to the Orbit with one SetAlarmsCommand and waits
 * for the reply. When the cache has no alarms, a new Alarms object is sent in their place.
 */
package com.dradatro.android.me.states;

import android.content.Context;

import com.dradatro.android.btle.orbit.data.Alarms;
import com.dradatro.android.btle.orbit.protocol.SetAlarmsCommand;
import com.dradatro.android.me.device.orbit.OrbitConnection;
import com.dradatro.android.me.device.orbit.OrbitDataCache;
import com.dradatro.android.me.exceptions.OrbitConnectionException;

public class OrbitRestoreAlarmsState extends BaseOrbitState implements OrbitConnection.CommandListener {

    public void execute(Context context) throws Exception {
        Alarms alarms = OrbitDataCache.getInstance(context).getAlarms();
        if (alarms == null) {
            OrbitConnection.sendCommand(context, new SetAlarmsCommand(new Alarms()), this);
        } else {
            OrbitConnection.sendCommand(context, new SetAlarmsCommand(alarms), this);
        }
        // A single wait covers both branches, since exactly one command is sent on either path.
        waitForResponse();
    }

    @Override
    public void onSuccess() {
        condition.open();
    }

    @Override
    public void onError() {
        error = new OrbitConnectionException(getClass().getSimpleName());
        condition.open();
    }
}
