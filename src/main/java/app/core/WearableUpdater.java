package app.core;

import android.content.Context;

import com.dradatro.android.me.models.FirmwareFileInfo;

/**
 * Keeps the firmware update offered for a wearable: when the backend offers a newer firmware for
 * the device (its update info), the update is recorded (FirmwareFileStore) so that the app can
 * offer it; an offer that was recorded before keeps the time it was last shown.
 */
public class WearableUpdater {

    private final Context context;

    public WearableUpdater(Context context) {
        this.context = context.getApplicationContext();
    }

    public void update(DeviceTables.DeviceRow device) {
        if (device == null || !device.hasUpdate()) {
            return;
        }
        FirmwareFileInfo known = FirmwareFileStore.getFileInfo(context, device.udid);
        if (known != null && device.updateFirmwareVersion.equals(known.getFirmwareVersion())) {
            return;
        }
        FirmwareFileInfo info = new FirmwareFileInfo(device.name, device.udid, device.updateFirmwareVersion,
                device.isUpdateMandatory());
        FirmwareFileStore.saveFileInfo(context, info);
    }
}
