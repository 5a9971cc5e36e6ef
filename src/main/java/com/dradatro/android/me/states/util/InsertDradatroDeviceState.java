/*
 * Builds a device row for a connected wearable and makes it the active device. initialize reads
 * five device info values one after another. Each read gets its own DeviceInfoListener, which
 * writes the value into the row or a field and opens the shared condition that the following
 * awaitDefault call waits on. The collected values then fill the row, which is stored, made active
 * by its udid and synced, with the CRM attributes sent last.
 */
package com.dradatro.android.me.states.util;

import android.content.Context;

import com.dradatro.android.me.exceptions.WearableConnectionException;

import java.util.Collections;

import app.core.BlockingOperation;
import app.core.CrmManager;
import app.core.DeviceConstants;
import app.core.DeviceManager;
import app.core.DeviceSyncHelper;
import app.core.DeviceTables;
import app.core.MeUtils;
import app.core.OrbitPreferences;
import app.core.PushSettings;
import app.core.SportDeviceStore;
import app.core.WearableConnectionFacade;

public class InsertDradatroDeviceState extends BlockingOperation {

    private static final String LOG_TAG = InsertDradatroDeviceState.class.getSimpleName();
    /**
     * deviceName comes from the constructor and becomes the row's udid; the other three fields
     * hold read results until initialize copies them into the row.
     */
    private String deviceName, hardwareRevision, softwareRevision, manufacturer;
    private DeviceTables.DeviceRow device;

    /**
     * There is one listener per read, and infoType picks which field onSuccess fills, so a
     * listener must be created with the same type that was requested.
     */
    class DeviceInfoListener implements WearableConnectionFacade.ReadCallback {

        private final WearableConnectionFacade.DeviceInfoType infoType;

        public DeviceInfoListener(final WearableConnectionFacade.DeviceInfoType infoType) {
            this.infoType = infoType;
        }


        @Override
        public void onSuccess(final String info) {
            switch (infoType) {
                case MODEL:
                    device.name = info;
                    break;
                case MANUFACTURER:
                    device.vendor = info;
                    break;
                case HARDWARE_REVISION:
                    hardwareRevision = info;
                    break;
                case SOFTWARE_REVISION:
                    softwareRevision = info;
                    break;
                // The FIRMWARE_REVISION value is kept in manufacturer, which initialize later
                // copies to device.firmwareVersion.
                case FIRMWARE_REVISION:
                    manufacturer = info;
                    break;
                default:
                    break;
            }
            InsertDradatroDeviceState.this.condition.open();

        }

        @Override
        public void onError() {
            // The condition is opened on failure too, so the waiting step is not left blocked, and
            // the stored error carries the failure.
            error = new WearableConnectionException((this.getClass().getSimpleName()));
            InsertDradatroDeviceState.this.condition.open();
        }
    }

    public InsertDradatroDeviceState(final String deviceName) {
        this.deviceName = deviceName;
    }


    @Override
    public void initialize(final Context context) throws Exception {
        // A fresh row is made for each run; onSuccess writes name and vendor straight into it, so
        // it must exist before the first read.
        device = new DeviceTables.DeviceRow();
        WearableConnectionFacade.readDeviceInfo(context, WearableConnectionFacade.DeviceInfoType.MODEL, new DeviceInfoListener(WearableConnectionFacade.DeviceInfoType.MODEL));
        awaitDefault();
        WearableConnectionFacade.readDeviceInfo(context, WearableConnectionFacade.DeviceInfoType.MANUFACTURER, new DeviceInfoListener(WearableConnectionFacade.DeviceInfoType.MANUFACTURER));
        awaitDefault();
        WearableConnectionFacade.readDeviceInfo(context, WearableConnectionFacade.DeviceInfoType.HARDWARE_REVISION, new DeviceInfoListener(WearableConnectionFacade.DeviceInfoType.HARDWARE_REVISION));
        awaitDefault();
        WearableConnectionFacade.readDeviceInfo(context, WearableConnectionFacade.DeviceInfoType.SOFTWARE_REVISION, new DeviceInfoListener(WearableConnectionFacade.DeviceInfoType.SOFTWARE_REVISION));
        awaitDefault();
        WearableConnectionFacade.readDeviceInfo(context, WearableConnectionFacade.DeviceInfoType.FIRMWARE_REVISION, new DeviceInfoListener(WearableConnectionFacade.DeviceInfoType.FIRMWARE_REVISION));
        awaitDefault();
        device.udid = deviceName;
        device.firmwareVersion = manufacturer;
        device.softwareVersion = softwareRevision;
        device.hardwareVersion = hardwareRevision;
        device.setOnline(false);
        device.setUserId(MeUtils.getUserId());
        device.updatedAt = System.currentTimeMillis();
        device.setDeletedAt(-1L);
        // family takes its value from the name read for MODEL, and deviceType is then derived from
        // that family, so both depend on the MODEL read.
        device.family = DeviceConstants.DeviceModel.fromText(device.name);
        device.deviceType = DeviceConstants.DeviceCategory.toCategory(device.family);
        // The row is stored before it is made active by its udid; the device list is read again
        // first, as its content observer would do only later on the main thread.
        SportDeviceStore.getInstance(context).storeDevices(Collections.singletonList(device));
        DeviceManager.getInstance(context).refresh();
        SportDeviceStore.getInstance(context).setActiveDevice(device.udid);
        OrbitPreferences.getInstance(context).clearMomentLowPowerModeData();
        DeviceManager.getInstance(context).refresh();
        DeviceSyncHelper.syncDevices(context);
        CrmManager.INSTANCE.sendAttributes(new PushSettings(context));
    }
}
