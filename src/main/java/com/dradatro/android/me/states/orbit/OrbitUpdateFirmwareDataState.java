/*
 * Refreshes the Orbit's device information and registers the device with the server. Five
 * device-info reads run one after another, each waiting until its DeviceInfoListener has stored
 * the value in the shared Orbit settings. The listener type selects which field is written. If the
 * settings then hold device info and the device is not yet registered, a create request is sent.
 * execute returns without waiting for that request; its callbacks set the registered flag to true
 * or false.
 */
package com.dradatro.android.me.states.orbit;

import android.content.Context;

import com.dradatro.android.common.settings.OrbitSettings;
import com.dradatro.android.common.util.logging.Logger;
import com.dradatro.android.common.util.serialization.UserSerializer;
import com.dradatro.android.common.viewmodel.ViewModel;
import com.dradatro.android.me.connection.orbit.OrbitBluetoothHelper;
import com.dradatro.android.me.exceptions.OrbitConnectionException;
import com.dradatro.android.me.states.data.BaseState;
import com.dradatro.android.me.util.BleSupportChecker;
import com.dradatro.android.webservice.UserWebService;
import com.dradatro.android.webservice.callbacks.UserUpdateCallback;

public class OrbitUpdateFirmwareDataState extends BaseState {

    private static final String TAG = OrbitUpdateFirmwareDataState.class.getSimpleName();

    /**
     * Shared settings object; the constructors and listeners all write into it directly.
     */
    private OrbitSettings orbitSettings = ViewModel.getInstance().getSettingsViewModel().getUserSettings().getOrbitSettings();

    public OrbitUpdateFirmwareDataState() {
        super();
    }

    public OrbitUpdateFirmwareDataState(String deviceId) {
        // The address is written into the shared settings at construction time, before execute
        // runs.
        orbitSettings.deviceAddress.set(deviceId);
    }

    public void execute(Context context) throws Exception {

        // update model
        OrbitBluetoothHelper.readDeviceInfo(context, OrbitBluetoothHelper.DeviceInfoType.MODEL,
                new DeviceInfoListener(OrbitBluetoothHelper.DeviceInfoType.MODEL));
        // Each read is awaited before the next one starts, so only one listener holds the
        // condition at a time.
        waitForResponse();
        // update hardware revision
        OrbitBluetoothHelper.readDeviceInfo(context, OrbitBluetoothHelper.DeviceInfoType.HARDWARE_REVISION,
                new DeviceInfoListener(OrbitBluetoothHelper.DeviceInfoType.HARDWARE_REVISION));
        waitForResponse();

        // update manufacturer name
        OrbitBluetoothHelper.readDeviceInfo(context, OrbitBluetoothHelper.DeviceInfoType.MANUFACTURER,
                new DeviceInfoListener(OrbitBluetoothHelper.DeviceInfoType.MANUFACTURER));
        waitForResponse();

        // update software revision
        OrbitBluetoothHelper.readDeviceInfo(context, OrbitBluetoothHelper.DeviceInfoType.SOFTWARE_REVISION,
                new DeviceInfoListener(OrbitBluetoothHelper.DeviceInfoType.SOFTWARE_REVISION));
        waitForResponse();

        // update device firmware revision
        OrbitBluetoothHelper.readDeviceInfo(context, OrbitBluetoothHelper.DeviceInfoType.FIRMWARE_REVISION,
                new DeviceInfoListener(OrbitBluetoothHelper.DeviceInfoType.FIRMWARE_REVISION));
        waitForResponse();

        String deviceId = orbitSettings.deviceAddress.get();
        // The server request uses the address without colons, as in "01:23" becoming "0123".
        deviceId = deviceId.replace(":", "");

        // create a user sportDevice
        if (orbitSettings.hasDeviceInfo() && !orbitSettings.registeredAtServer.get().booleanValue()) {
            UserWebService.createSportDevice(UserSerializer.serializeSportDevice("orbit", orbitSettings.model.get(), orbitSettings.manufacturer.get(), orbitSettings.getDeviceVersion()), BleSupportChecker.getUserId(),
                    deviceId,
                    new UserUpdateCallback() {
                        @Override
                        public void onRequestSuccess(int i, Object o) {
                            ViewModel.getInstance().getSettingsViewModel().getUserSettings().getOrbitSettings().registeredAtServer.setClean(true);
                            Logger.debug(TAG, "create user sportDevice, success: " + o);
                        }

                        @Override
                        public void onRequestError(int i, Exception e, String s) {
                            ViewModel.getInstance().getSettingsViewModel().getUserSettings().getOrbitSettings().registeredAtServer.setClean
                                    (false);
                            Logger.error(TAG, "create user sportDevice, status: " + i + ", error: " + s, e);
                        }
                    }
            );
        }
    }

	/**
	 * Callback for one device-info read, bound to the info type it was created for.
	 */
	private class DeviceInfoListener implements OrbitBluetoothHelper.DeviceInfoCallback {
		private final OrbitBluetoothHelper.DeviceInfoType infoType;

		public DeviceInfoListener(OrbitBluetoothHelper.DeviceInfoType type) {
			infoType = type;
		}

		@Override
		public void onValue(String value) {
			// Any type without a case stores nothing but still opens the condition.
			switch (infoType) {
			case MODEL:
				orbitSettings.model.set(value);
				break;
			case HARDWARE_REVISION:
				orbitSettings.hardwareRevision.set(value);
				break;
			case MANUFACTURER:
				orbitSettings.manufacturer.set(value);
				break;
			case SOFTWARE_REVISION:
				orbitSettings.softwareRevision.set(value);
				break;
			case FIRMWARE_REVISION:
				orbitSettings.firmwareRevision.set(value);
				break;
			default:
				break;
			}
			condition.open();
		}

		@Override
		public void onFailure() {
			// Records the failure for the state before releasing the waiting execute.
			error = new OrbitConnectionException(this.getClass()
					.getSimpleName());
			condition.open();
		}

	}

}
