/*
 * Sends the UserConfiguration given at construction to the device unchanged and blocks in
 * waitForCallback until onSuccess or onError opens condition, with onError storing an
 * OrbitConnectionException in exception.
 */
package com.dradatro.android.me.states;

import android.content.Context;

import com.dradatro.android.btle.orbit.commands.SetUserConfigurationCommand;
import com.dradatro.android.btle.orbit.data.UserConfiguration;
import com.dradatro.android.me.device.orbit.OrbitCommunication;
import com.dradatro.android.me.exceptions.OrbitConnectionException;

public class OrbitSetUserConfigurationState extends BaseOrbitState implements OrbitCommunication.ResultCallback {

    private final UserConfiguration configuration;

    public OrbitSetUserConfigurationState(long timestamp, UserConfiguration configuration) {
        // The timestamp is handed to the base class; execute itself does not read it.
        super(timestamp);
        this.configuration = configuration;
    }

    @Override
    public void execute(Context context) throws Exception {
        OrbitCommunication.send(context, new SetUserConfigurationCommand(configuration), this);
        waitForCallback();
    }

    @Override
    public void onSuccess() {
        condition.open();
    }

    @Override
    public void onError() {
        exception = new OrbitConnectionException(this.getClass().getSimpleName());
        condition.open();

    }
}
