/*
 * Compares the token read from the wearable with the token stored in the device row and takes over
 * the wearable when needed. A zero token leads straight to applyConfiguration. A different nonzero
 * token leads to the ownership dialog in a foreground sync, or to WearableNotAllowedException in a
 * background sync. applyConfiguration runs a fixed chain of nested states in order and ends by
 * writing a fresh token to both the wearable and the row, so the next check finds them equal.
 */
package com.dradatro.android.me.states.wearable.generic;

import android.content.Context;

import com.dradatro.android.btle.wearable.data.ConfigurationData;
import com.dradatro.android.me.exceptions.WearableNotAllowedException;

import app.core.BlockingOperation;
import app.core.DeviceInfoSource;
import app.core.DeviceTables.DeviceRow;
import app.core.MeContentProvMgr;
import app.core.OrbitPreferences;
import app.core.SyncEngine.SyncType;
import app.core.UserSession;
import app.core.WearableConnectionFacade;
import app.core.WearableDataMapper;

/**
 * This state sets or ensures the owner token of the wearable.
 */
public class WearableCheckTokenState extends BlockingOperation
{
	/**
	 * Only SyncType.FOREGROUND_SYNC makes this true, and only then may the dialog be shown.
	 */
	private final boolean foregroundSync;
	private final DeviceRow wearableInfo;
	/**
	 * Becomes true only at the end of applyConfiguration. It stays false when the tokens match,
	 * when the device is skipped, or when a step throws.
	 */
	private boolean configured;

	public WearableCheckTokenState(DeviceRow wearableInfo, SyncType syncType)
	{
		this.wearableInfo = wearableInfo;
		this.foregroundSync = (syncType == SyncType.FOREGROUND_SYNC);
	}

	@Override
	public void initialize(Context context) throws Exception
	{
		// legacy Orbit devices with firmware below 2.32 are skipped
		if (wearableInfo.isOrbit() && !wearableInfo.isFirmwareAtLeast("2.32"))
		{
			return;
		}

		WearableGetTokenState getTokenState = new WearableGetTokenState();
		getTokenState.initialize(context);

		long actualToken = getTokenState.getToken();
		// A zero read from the wearable counts as unowned, whatever token is stored.
		long databaseToken = wearableInfo.getToken();

		if (actualToken == 0) // no token set on the wearable
		{
			applyConfiguration(context);

		}
		else if (actualToken != databaseToken) // the wearable carries a different token
		{
			if (foregroundSync) // ask for permission to take ownership
			{
				WearableAskOwnershipState askOwnership = new WearableAskOwnershipState();
				askOwnership.initialize(context);
				boolean ownershipGranted = askOwnership.getOwnershipGranted();

				if (ownershipGranted) // permission given, start config
				{
					applyConfiguration(context);

				}
				else // we couldn't get ownership, disconnect from wearable
				{
					// Before throwing, the row is marked as not master and saved, open sleep
					// sessions are closed, the Orbit cache is reset and the link is dropped.
					wearableInfo.setMaster(false);
					wearableInfo.save(context);
					MeContentProvMgr.getInstance(context).closeOpenSleepSessions();

					OrbitPreferences.getInstance(context).resetOrbitCache();

					WearableDisconnectState disconnectState = new WearableDisconnectState();
					disconnectState.initialize(context);

					throw new WearableNotAllowedException("user denied access");
				}
			}
			else // it's a background sync, we can't ask for permission => abort
			{
				throw new WearableNotAllowedException("Can not ask user for permission now: bg sync");
			}
		}
		else
		{
			// owner is already set and correct => no config needed
		}
	}


	public boolean getConfigured()
	{
		return this.configured;
	}


	private void applyConfiguration(Context context) throws Exception
	{
		WearableSetDateState dateState = new WearableSetDateState();
		dateState.initialize(context);

		UserSession session = UserSession.getInstance();
		WearableSetUserConfigurationState userState = new WearableSetUserConfigurationState(WearableDataMapper.buildUserData(context, session));
		userState.initialize(context);

		WearableClearDataState clearData = new WearableClearDataState(true);
		clearData.initialize(context);

		WearableGetCharacteristicState getState = new WearableGetCharacteristicState(WearableConnectionFacade.DeviceInfoType.FIRMWARE_REVISION);
		getState.initialize(context);

		// differentFW is computed with DeviceRow.isNewerVersion on the read value and the row's
		// stored version, before WearableUpdateFirmwareDataState runs on that row.
		String wearableFW = getState.getValue();
		boolean differentFW = DeviceRow.isNewerVersion(wearableFW, wearableInfo.firmwareVersion);

		WearableUpdateFirmwareDataState fwUpdateDrop = new WearableUpdateFirmwareDataState(wearableInfo);
		fwUpdateDrop.initialize(context);

		WearableWelcomeUserState welcomeState = new WearableWelcomeUserState(wearableInfo, differentFW);
		welcomeState.initialize(context);

		WearableSetModeState switchMode = new WearableSetModeState(0);
		switchMode.initialize(context);

		// The date is set and the data cleared a second time, after the welcome and mode steps.
		dateState = new WearableSetDateState();
		dateState.initialize(context);

		clearData = new WearableClearDataState(true);
		clearData.initialize(context);

		WearableClearActivitySummary clearSummary = new WearableClearActivitySummary();
		clearSummary.initialize(context);

		WearableRestoreAlarmsState alarmState = new WearableRestoreAlarmsState();
		alarmState.initialize(context);

		WearableRestoreIdleNotificationState idleState = new WearableRestoreIdleNotificationState();
		idleState.initialize(context);

		// The new token and the assigned flag are written to the wearable before the row is
		// updated. If either write throws, the row keeps its old token and master flag.
		int newToken = DeviceInfoSource.getNextToken();

		WearableSetTokenState setTokenState = new WearableSetTokenState(newToken);
		setTokenState.initialize(context);

		ConfigurationData configData = new ConfigurationData();
		configData.setDeviceAssigned(true);

		WearableSetConfigurationState configure = new WearableSetConfigurationState(this.wearableInfo, configData);
		configure.initialize(context);

		wearableInfo.setToken(newToken);
		wearableInfo.setMaster(true);
		wearableInfo.save(context);

		this.configured = true;
	}
}
