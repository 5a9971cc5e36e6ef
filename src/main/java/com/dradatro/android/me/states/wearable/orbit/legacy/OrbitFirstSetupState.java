/*
 * Runs a fixed sequence of wearable setup steps in order, each by building a generic state object
 * and calling its initialize with the same context: set the date, push user data built from the
 * current UserSession, clear data, send a configuration marked as device-assigned, clear the
 * activity summary, then restore alarms and the idle notification. It then marks the first stored
 * ORBIT device row as master. An exception from any step propagates out of initialize, so the
 * later steps and the master flag are skipped.
 */
package com.dradatro.android.me.states.wearable.orbit.legacy;

import android.content.Context;

import com.dradatro.android.btle.wearable.data.ConfigurationData;
import com.dradatro.android.me.states.wearable.generic.WearableClearActivitySummary;
import com.dradatro.android.me.states.wearable.generic.WearableClearDataState;
import com.dradatro.android.me.states.wearable.generic.WearableRestoreAlarmsState;
import com.dradatro.android.me.states.wearable.generic.WearableRestoreIdleNotificationState;
import com.dradatro.android.me.states.wearable.generic.WearableSetConfigurationState;
import com.dradatro.android.me.states.wearable.generic.WearableSetDateState;
import com.dradatro.android.me.states.wearable.generic.WearableSetUserConfigurationState;

import app.core.DeviceConstants;
import app.core.DeviceManager;
import app.core.DeviceTables;
import app.core.UserSession;
import app.core.BlockingOperation;
import app.core.WearableDataMapper;

/**
 * WearableSetConfigurationState receives null as its first argument and a fresh ConfigurationData
 * whose device-assigned flag is set to true. The master flag is written only when a stored ORBIT
 * row exists; with none, every step still runs but no row changes.
 */
public class OrbitFirstSetupState extends BlockingOperation { @Override public void initialize(Context context) throws Exception { new WearableSetDateState().initialize(context); UserSession userSession = UserSession.getInstance(); new WearableSetUserConfigurationState(WearableDataMapper.buildUserData(context, userSession)).initialize(context); new WearableClearDataState(true).initialize(context); final ConfigurationData configurationData = new ConfigurationData(); configurationData.setDeviceAssigned(true); new WearableSetConfigurationState(null, configurationData).initialize(context); new WearableClearActivitySummary().initialize(context); new WearableRestoreAlarmsState().initialize(context); new WearableRestoreIdleNotificationState().initialize(context); DeviceTables.DeviceRow deviceRow = DeviceManager.getInstance(context).getFirstByModel(DeviceConstants.DeviceModel.ORBIT); if (deviceRow != null) { deviceRow.setMaster(true); deviceRow.save(context); } } }
