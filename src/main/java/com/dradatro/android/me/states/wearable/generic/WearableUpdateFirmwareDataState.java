/*
 * Reads five device information strings from the connected watch one at a time, copies each into
 * the device row and saves the row. For an online device it then registers the row with the server
 * as a user sport device. Each read passes a FirmwareInfoListener tagged with the requested type.
 * The listener writes the matching field of deviceInfo and opens the shared condition, and
 * awaitDefault() waits for that before the next read starts. On server success the device is
 * marked online in the local store; a server error is only logged and does not fail this
 * operation.
 */
package com.dradatro.android.me.states.wearable.generic;

import android.content.Context;

import com.dradatro.android.me.exceptions.WearableConnectionException;

import app.core.BlockingOperation;
import app.core.DeviceTables;
import app.core.LegacyLogger;
import app.core.LoginProviders;
import app.core.LoginResultListener;
import app.core.Logger;
import app.core.MeUtils;
import app.core.ServiceRequests;
import app.core.SportDeviceStore;
import app.core.WearableConnectionFacade;

public class WearableUpdateFirmwareDataState extends BlockingOperation {

    /**
     * Row filled by the listeners, then saved and sent to the server.
     */
    private DeviceTables.DeviceRow deviceInfo;

    public WearableUpdateFirmwareDataState(final DeviceTables.DeviceRow deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    @Override
    public void initialize(final Context context) throws Exception {
        // get the connected device information and store it inside the database
        WearableConnectionFacade.readDeviceInfo(context, WearableConnectionFacade.DeviceInfoType.MODEL, new FirmwareInfoListener(WearableConnectionFacade.DeviceInfoType.MODEL));
        awaitDefault();
        WearableConnectionFacade.readDeviceInfo(context, WearableConnectionFacade.DeviceInfoType.HARDWARE_REVISION, new FirmwareInfoListener(WearableConnectionFacade.DeviceInfoType.HARDWARE_REVISION));
        awaitDefault();
        WearableConnectionFacade.readDeviceInfo(context, WearableConnectionFacade.DeviceInfoType.MANUFACTURER, new FirmwareInfoListener(WearableConnectionFacade.DeviceInfoType.MANUFACTURER));
        awaitDefault();
        WearableConnectionFacade.readDeviceInfo(context, WearableConnectionFacade.DeviceInfoType.SOFTWARE_REVISION, new FirmwareInfoListener(WearableConnectionFacade.DeviceInfoType.SOFTWARE_REVISION));
        awaitDefault();
        WearableConnectionFacade.readDeviceInfo(context, WearableConnectionFacade.DeviceInfoType.FIRMWARE_REVISION, new FirmwareInfoListener(WearableConnectionFacade.DeviceInfoType.FIRMWARE_REVISION));
        awaitDefault();

        // update the version information in the database
        deviceInfo.save(context);

        // store sportDevice to the server (strip ":" from the device id)
        final String udid = deviceInfo.udid.replace(":", "");

        // create the user deviceSport only in online mode
        if (deviceInfo.isOnline()) {
            // The request uses the name, vendor and version string read above, which is why it
            // follows the reads and the save. initialize does not wait on this result.
            LoginProviders.execute(
                    ServiceRequests.createUserSportDeviceRequest(deviceInfo.family, deviceInfo.name, deviceInfo.vendor, deviceInfo.toVersionString()),
                    MeUtils.getUserId(),
                    udid,
                    new LoginResultListener() {
                        @Override
                        public void onSuccess(final int httpCode, final Object response) {
                            // The local store marks the device online only after the server
                            // reports success.
                            SportDeviceStore.getInstance(context).setOnline(udid);
                            Logger.debug("WearableUpdateFirmwareDataState", "create user sportDevice, success: " + response);
                        }

                        @Override
                        public void onError(final int httpCode, final Exception exception, final String errorMessage) {
                            // Failure is logged with the HTTP status and message and is otherwise
                            // ignored.
                            LegacyLogger.error("WearableUpdateFirmwareDataState", "create user sportDevice, status: " + httpCode + ", error: " + errorMessage, exception);
                        }
                    }
            );
        }
    }

    /**
     * One listener per read; its infoType selects which field of the outer deviceInfo receives the
     * string.
     */
    class FirmwareInfoListener implements WearableConnectionFacade.ReadCallback {

        private final WearableConnectionFacade.DeviceInfoType infoType;

        public FirmwareInfoListener(final WearableConnectionFacade.DeviceInfoType infoType) {
            this.infoType = infoType;
        }

        @Override
        public void onSuccess(final String info) {
            // A type not handled below leaves the row unchanged but still opens the condition.
            switch (infoType) {
                case MODEL:
                    deviceInfo.name = info;
                    break;
                case HARDWARE_REVISION:
                    deviceInfo.hardwareVersion = info;
                    break;
                case MANUFACTURER:
                    deviceInfo.vendor = info;
                    break;
                case SOFTWARE_REVISION:
                    deviceInfo.softwareVersion = info;
                    break;
                case FIRMWARE_REVISION:
                    deviceInfo.firmwareVersion = info;
                    break;
            }
            // Opening the condition releases the matching awaitDefault() in initialize.
            condition.open();
        }

        @Override
        public void onError() {
            // On error the failure is stored in the inherited error field and the condition is
            // still opened, so the wait in initialize ends. The message carries only the
            // listener's class name.
            error = new WearableConnectionException(getClass().getSimpleName());
            condition.open();
        }
    }

}
