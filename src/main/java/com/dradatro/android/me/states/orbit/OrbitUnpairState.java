/*
 * Unpairs the Orbit. If the settings say the device is registered at the server, it first sends a
 * request to remove the device from the user's account, keyed by the device address without
 * colons. It then resets local state while that request is in flight: sync dates, traces, the
 * connected device itself, the sync helper and the Orbit settings. Last, it blocks on the
 * condition that either request callback opens, but only when a request was actually sent.
 */
package com.dradatro.android.me.states.orbit;

import android.accounts.NetworkErrorException;
import android.content.Context;

import com.dradatro.android.common.settings.OrbitSettings;
import com.dradatro.android.common.util.logging.Logger;
import com.dradatro.android.common.viewmodel.User;
import com.dradatro.android.common.viewmodel.ViewModel;
import com.dradatro.android.me.contentProvider.trace.TraceManager;
import com.dradatro.android.me.services.OrbitConnectionService;
import com.dradatro.android.me.states.data.BaseState;
import com.dradatro.android.me.util.OrbitSyncHelper;
import com.dradatro.android.webservice.UserWebService;
import com.dradatro.android.webservice.callbacks.UserUpdateCallback;

public class OrbitUnpairState extends BaseState
{
    private static final String TAG = OrbitUnpairState.class.getName();


	/**
	 * Both fields are read from the view model when the state is constructed, not when it
	 * executes.
	 */
	private User user = ViewModel.getInstance().getSettingsViewModel().getUserSettings();
	private OrbitSettings orbitSettings = ViewModel.getInstance().getSettingsViewModel().getUserSettings().getOrbitSettings();

	public OrbitUnpairState()
	{

	}

	public void execute(Context context) throws Exception
	{
        // Captured before resetOrbitState runs, because that call resets the Orbit settings; the
        // later wait decision must use the value from before the reset.
        final boolean isOrbitServerSyncedDevice = ViewModel.getInstance().getSettingsViewModel().getUserSettings().getOrbitSettings().registeredAtServer.get().booleanValue();
		if (isOrbitServerSyncedDevice) {
            String id = orbitSettings.deviceAddress.get();
            // Colons are stripped, so an address such as "01:23:45" becomes "012345", the id
            // format the server request uses.
            id = id.replace(":", "");
            // The id is recorded as pending removal before the request starts; only the success
            // callback clears it, so after an error it stays recorded.
            ViewModel.getInstance().getSettingsViewModel().getUserSettings().scheduledOrbitDeviceIdToRemove.setClean(id);

            // remove Orbit from user account
            UserWebService.removeSportDevice(user.id.get(), id, new UserUpdateCallback() {
                @Override
                public void onRequestSuccess(int httpstatuscode, Object result) {
                    ViewModel.getInstance().getSettingsViewModel().getUserSettings().scheduledOrbitDeviceIdToRemove.set("");
                    // Releases the waitForResponse call at the end of execute.
                    condition.open();
                    Logger.debug(TAG, "Removed Orbit form user account");
                }

                @Override
                public void onRequestError(int httpstatuscode, Exception exception, String errorMessage) {
                    // The error callback may deliver only a message, so it is wrapped in an
                    // exception for the log.
                    if (exception == null) {
                        exception = new NetworkErrorException(errorMessage);
                    }
                    Logger.error(TAG, "Couldn't remove Orbit from user account!", exception);
                    // The condition is opened on failure too; otherwise execute would block on the
                    // wait.
                    condition.open();
                }
            });
        }

        // Runs whether or not a removal request was sent; removal failure does not stop the local
        // reset.
        resetOrbitState(context);

        // Only wait when a request was started; without one, nothing would open the condition.
        if (isOrbitServerSyncedDevice)
        {
            waitForResponse();
        }

	}

    private void resetOrbitState(Context context) {
        // reset sync dates and activity since the orbits memory will be reset
        com.dradatro.android.me.connection.orbit.OrbitPreferences.getInstance(context).resetSyncState();
        TraceManager.getInstance(context).clear();
        // reset the connected Orbit itself
        if (OrbitConnectionService.isConnected()) {
            // Exceptions from the device command sequence are printed and swallowed so the local
            // cleanup below still runs.
            try {
                // The token reset is sent only to firmware reporting support for version "2.32".
                if (ViewModel.getInstance().getSettingsViewModel().getUserSettings().getOrbitSettings().supportsFirmwareVersion("2.32")) {
                    new OrbitSetTokenState(0L).execute(context);
                }
                new OrbitInitializeState(false).execute(context);
                new OrbitClearAlarmIdleState().execute(context);
                new OrbitClearDataState(true).execute(context);
                new OrbitDisconnectState().execute(context);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Runs after the device commands, so it happens even if the device was not connected.
        OrbitSyncHelper.getInstance(context).clear();
        OrbitSyncHelper.getInstance(context).setEnabled(false);
        ViewModel.getInstance().getSettingsViewModel().getUserSettings().getOrbitSettings().reset();
    }

}
