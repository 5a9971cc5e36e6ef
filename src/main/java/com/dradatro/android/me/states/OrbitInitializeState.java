/*
 * Pushes settings to the Orbit with two commands sent one after the other: a Configuration built
 * from the phone's clock format and the user's unit choice, then a UserConfiguration. Each send is
 * followed by waitForResponse, so the second command goes out only after the first has been
 * answered through onSuccess or onError. The no-argument constructor sets useDefaults to true.
 */
package com.dradatro.android.me.states;

import android.content.Context;
import android.text.format.DateFormat;

import com.dradatro.android.btle.orbit.data.Configuration;
import com.dradatro.android.btle.orbit.data.UserConfiguration;
import com.dradatro.android.btle.orbit.protocol.SetConfigurationCommand;
import com.dradatro.android.btle.orbit.protocol.SetUserConfigurationCommand;
import com.dradatro.android.common.viewmodel.User;
import com.dradatro.android.common.viewmodel.ViewModel;
import com.dradatro.android.me.device.orbit.OrbitConnection;
import com.dradatro.android.me.exceptions.OrbitConnectionException;

public class OrbitInitializeState extends BaseOrbitState implements OrbitConnection.CommandListener {

    private final boolean useDefaults;

    public OrbitInitializeState() {
        this(true);
    }

    public OrbitInitializeState(boolean useDefaults) {
        this.useDefaults = useDefaults;
    }

    public void execute(Context context) throws Exception {
        User user = ViewModel.getInstance().getSettingsViewModel().getUserSettings();

        // sync settings
        Configuration configuration = new Configuration();
        // The twelve-hour flag is the inverse of the phone's 24-hour setting: a phone set to
        // 24-hour time sends false, and a 12-hour phone sends true.
        configuration.setTwelveHourFormat(!DateFormat.is24HourFormat(context));
        configuration.setMetric(user.isMetric());
        configuration.setMode(0);
        // Comes from the constructor, and is true for the no-argument form.
        configuration.setUseDefaults(useDefaults);
        OrbitConnection.sendCommand(context, new SetConfigurationCommand(configuration), this);
        waitForResponse();

        // sync user settings
        UserConfiguration userConfiguration = new UserConfiguration();
        // Age, weight, height and gender are all sent as 0 rather than taken from the user
        // settings.
        userConfiguration.setAge(0);
        userConfiguration.setWeight(0);
        userConfiguration.setHeight(0);
        userConfiguration.setGender((short) 0);
        OrbitConnection.sendCommand(context, new SetUserConfigurationCommand(userConfiguration), this);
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
