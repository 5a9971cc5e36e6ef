package app.core;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.dradatro.android.me.models.FirmwareFileInfo;
import com.dradatro.android.me.modules.firmware_update.FirmwareAvailableDialogFragment;
import com.dradatro.android.webservice.data.deviceinformation.DeviceInformationResponse;

/**
 * Keeps the firmware update offered for a wearable: the device's versions go to the backend, which
 * answers the firmwares compatible with it; a newer one becomes the device's update info. The
 * update is recorded (FirmwareFileStore) and, while it was never offered, offered on the activity
 * that handed the device (FirmwareAvailableDialogFragment); an offer that was recorded before keeps
 * the time it was last shown.
 */
public class WearableUpdater {

    private final Context context;
    private final FragmentActivity activity;

    public WearableUpdater(Context context) {
        this.context = context.getApplicationContext();
        this.activity = context instanceof FragmentActivity ? (FragmentActivity) context : null;
    }

    public void update(final DeviceTables.DeviceRow device) {
        if (device == null) {
            return;
        }
        LoginProviders.execute(ServiceRequests.createDeviceInformationRequest(device), new LoginResultListener() {
            @Override
            public void onSuccess(int statusCode, Object response) {
                if (response != null) {
                    device.updateFirmware(context, ((DeviceInformationResponse) response).getCompatibleFirmwares());
                }
                offer(device);
            }

            @Override
            public void onError(int requestId, Exception throwable, String message) {
                // The update info the device got before still stands.
                Logger.debug("WearableUpdater", "device information not sent: " + message);
                offer(device);
            }
        });
    }

    private void offer(DeviceTables.DeviceRow device) {
        if (!device.hasUpdate()) {
            return;
        }
        FirmwareFileInfo known = FirmwareFileStore.getFileInfo(context, device.udid);
        if (known == null || !device.updateFirmwareVersion.equals(known.getFirmwareVersion())) {
            known = new FirmwareFileInfo(device.name, device.udid, device.updateFirmwareVersion,
                    device.isUpdateMandatory());
            FirmwareFileStore.saveFileInfo(context, known);
        }
        // The dialog stamps the offer when it shows, so each firmware is offered once by itself;
        // an activity in the background offers it the next time.
        if (known.getLastUpdateRequestTimestamp() == 0 && activity != null && !activity.isFinishing()
                && !activity.getSupportFragmentManager().isStateSaved()) {
            FirmwareAvailableDialogFragment.newInstance().show(activity.getSupportFragmentManager(), "firmwareAvailable-dialog");
        }
    }
}
