/*
 * Syncs the Orbit's configuration with the phone's settings. It reads the current Configuration
 * from the device and waits for onGet. It then overwrites the time format and unit system from the
 * phone, keeps the device's screen and display modes, and stores a styled-screen flag locally.
 * Finally it writes the configuration back and waits for the write callback.
 */
package com.dradatro.android.me.states.orbit;

import android.content.Context;
import android.text.format.DateFormat;

import com.dradatro.android.btle.data.Setting;
import com.dradatro.android.btle.orbit.model.Configuration;
import com.dradatro.android.btle.orbit.packets.GetConfigurationPacket;
import com.dradatro.android.btle.orbit.packets.SetConfigurationPacket;
import com.dradatro.android.common.viewmodel.User;
import com.dradatro.android.common.viewmodel.ViewModel;
import com.dradatro.android.me.connection.orbit.OrbitBluetoothHelper;
import com.dradatro.android.me.exceptions.OrbitConnectionException;
import com.dradatro.android.me.states.data.BaseState;

public class OrbitUpdateConfigurationState extends BaseState implements
		OrbitBluetoothHelper.ReadListener,OrbitBluetoothHelper.WriteListener {
	private Configuration config;

	@Override
	public void onGet(Setting setting) {
		// The read delivers a generic Setting; it is cast to the Configuration type requested in
		// execute.
		setConfiguration((Configuration) setting);
	}

	public void execute(Context context) throws Exception {
		OrbitBluetoothHelper.read(context, new GetConfigurationPacket(),Configuration.class,
				this);
		// The config field is only filled once onGet has fired, so the edits below must follow
		// this wait.
		waitForResponse();
		User locSett = ViewModel.getInstance().getSettingsViewModel().getUserSettings();
		// set config to values as from phone settings
		config.set12HourFormat(!DateFormat.is24HourFormat(context));
		config.setMetric(locSett.isMetric());
        // Screen and display modes are set to their own values, so the device keeps its current
        // choices for both.
        config.setScreenMode(config.getScreenMode());
        config.setDisplayMode(config.getDisplayMode());

        // The local flag is true only when the device screen mode is 1.
        com.dradatro.android.me.connection.orbit.OrbitPreferences.getInstance(context).setStyledScreenMode(config.getScreenMode() == 1);

		// apply the new personal settings
		OrbitBluetoothHelper.write(context, new SetConfigurationPacket(config),
				this);
		waitForResponse();
	}

	/**
	 * Stores the read result and releases the first wait in execute.
	 */
	public void setConfiguration(Configuration configuration) {
		config = configuration;
		condition.open();
	}

	@Override
	public void onError() {
		this.error = new OrbitConnectionException(this.getClass()
				.getSimpleName());
		condition.open();
	}

	@Override
	public void onSuccess() {
		condition.open();
	}

}
