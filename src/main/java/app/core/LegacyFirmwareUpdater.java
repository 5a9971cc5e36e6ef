package app.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.dradatro.android.me.services.firmware.FirmwareUpdateService;

import java.io.File;

import no.nordicsemi.android.dfu.DfuBaseService;

/**
 * Updates the firmware of a wearable older than the Moment over Bluetooth (Nordic DFU, legacy
 * protocol): downloads the firmware the backend offers for the device (its update url), checks its
 * MD5, then sends it as an application image with FirmwareUpdateService, whose progress and errors
 * come back as local broadcasts. The listener hears the progress (0 to 100) or the error.
 */
public class LegacyFirmwareUpdater {

    /** The device has no firmware update offered. */
    public static final int ERROR_NO_UPDATE = -1;
    /** The firmware could not be downloaded or did not match its MD5. */
    public static final int ERROR_DOWNLOAD = -2;
    /** The transfer to the wearable was aborted. */
    public static final int ERROR_ABORTED = -3;

    /** The DFU service's progress value for a finished transfer. */
    private static final int PROGRESS_COMPLETED = -6;

    private static volatile boolean updating;

    private final Context context;
    private FirmwareUpdater.UpdateListener updateListener;
    private DeviceTables.DeviceRow device;

    public LegacyFirmwareUpdater(Context context) {
        this.context = context.getApplicationContext();
    }

    /** A firmware transfer is running. */
    public static boolean isUpdating() {
        return updating;
    }

    public void setUpdateListener(FirmwareUpdater.UpdateListener updateListener) {
        this.updateListener = updateListener;
    }

    public void start() {
        device = DeviceManager.getInstance(context).getFirstByCategory(DeviceConstants.DeviceCategory.WEARABLE);
        if (device == null || !device.hasUpdate()) {
            fail(ERROR_NO_UPDATE);
            return;
        }
        updating = true;
        FirmwareUpdater.getInstance().onUpdateStarted(updateListener);
        new Thread(new Runnable() {
            @Override
            public void run() {
                File firmware = WearableFirmwareUpdater.download(context, "legacy_firmware.hex", device.updateUrl, device.updateMd5);
                if (firmware == null) {
                    fail(ERROR_DOWNLOAD);
                    return;
                }
                transfer(firmware);
            }
        }, "LegacyFirmwareUpdater").start();
    }

    private void transfer(File firmware) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(DfuBaseService.BROADCAST_PROGRESS);
        filter.addAction(DfuBaseService.BROADCAST_ERROR);
        LocalBroadcastManager.getInstance(context).registerReceiver(dfuReceiver, filter);
        Intent service = new Intent(context, FirmwareUpdateService.class);
        service.putExtra(DfuBaseService.EXTRA_DEVICE_ADDRESS, device.udid);
        service.putExtra(DfuBaseService.EXTRA_DEVICE_NAME, device.name);
        service.putExtra(DfuBaseService.EXTRA_FILE_PATH, firmware.getAbsolutePath());
        service.putExtra(DfuBaseService.EXTRA_FILE_TYPE, DfuBaseService.TYPE_APPLICATION);
        context.startService(service);
    }

    private final BroadcastReceiver dfuReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int data = intent.getIntExtra(DfuBaseService.EXTRA_DATA, 0);
            if (DfuBaseService.BROADCAST_ERROR.equals(intent.getAction())) {
                Logger.error("LegacyFirmwareUpdater", "firmware transfer failed: error " + data, null);
                fail(data);
            } else if (data == PROGRESS_COMPLETED) {
                finish();
                device.clearUpdateInfo(LegacyFirmwareUpdater.this.context);
                if (updateListener != null) {
                    updateListener.onProgress(100);
                }
            } else if (data == DfuBaseService.PROGRESS_ABORTED) {
                fail(ERROR_ABORTED);
            } else if (data >= 0 && updateListener != null) {
                updateListener.onProgress(Math.min(data, 99));
            }
        }
    };

    private void finish() {
        updating = false;
        LocalBroadcastManager.getInstance(context).unregisterReceiver(dfuReceiver);
        FirmwareUpdater.getInstance().onUpdateEnded(updateListener);
    }

    private void fail(int errorCode) {
        finish();
        if (updateListener != null) {
            updateListener.onError(errorCode);
        }
    }
}
