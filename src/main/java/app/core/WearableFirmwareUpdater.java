package app.core;

import android.content.Context;

import com.dradatro.android.me.services.firmware.MomentFirmwareUpdateService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import no.nordicsemi.android.dfu.DfuProgressListenerAdapter;
import no.nordicsemi.android.dfu.DfuServiceInitiator;
import no.nordicsemi.android.dfu.DfuServiceListenerHelper;

/**
 * Updates the firmware of a Moment wearable over Bluetooth (Nordic DFU): downloads the firmware
 * the backend offers for the device (its update url), checks its MD5, then sends it with
 * MomentFirmwareUpdateService. The listener hears the progress (0 to 100) or the error.
 */
public class WearableFirmwareUpdater {

    /** The device has no firmware update offered. */
    public static final int ERROR_NO_UPDATE = -1;
    /** The firmware could not be downloaded or did not match its MD5. */
    public static final int ERROR_DOWNLOAD = -2;
    /** The transfer to the wearable was aborted. */
    public static final int ERROR_ABORTED = -3;

    private static volatile boolean updating;

    private final Context context;
    private FirmwareUpdater.UpdateListener updateListener;
    private DeviceTables.DeviceRow device;

    public WearableFirmwareUpdater(Context context) {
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
                File firmware = download(device.updateUrl, device.updateMd5);
                if (firmware == null) {
                    fail(ERROR_DOWNLOAD);
                    return;
                }
                transfer(firmware);
            }
        }, "WearableFirmwareUpdater").start();
    }

    private File download(String url, String md5) {
        File file = new File(context.getCacheDir(), "wearable_firmware.zip");
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            MessageDigest digest = MessageDigest.getInstance("MD5");
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    digest.update(buffer, 0, read);
                    out.write(buffer, 0, read);
                }
            } finally {
                in.close();
                out.close();
            }
            String actual = String.format("%032x", new BigInteger(1, digest.digest()));
            if (!actual.equalsIgnoreCase(md5)) {
                Logger.error("WearableFirmwareUpdater", "firmware MD5 " + actual + " does not match " + md5, null);
                return null;
            }
            return file;
        } catch (IOException | NoSuchAlgorithmException e) {
            Logger.error("WearableFirmwareUpdater", "firmware download failed", e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void transfer(File firmware) {
        DfuServiceListenerHelper.registerProgressListener(context, progressListener);
        new DfuServiceInitiator(device.udid)
                .setDeviceName(device.name)
                .setKeepBond(true)
                .setZip(firmware.getAbsolutePath())
                .start(context, MomentFirmwareUpdateService.class);
    }

    private final DfuProgressListenerAdapter progressListener = new DfuProgressListenerAdapter() {
        @Override
        public void onProgressChanged(String deviceAddress, int percent, float speed, float avgSpeed, int currentPart, int partsTotal) {
            if (updateListener != null) {
                updateListener.onProgress(Math.min(percent, 99));
            }
        }

        @Override
        public void onDfuCompleted(String deviceAddress) {
            finish();
            device.clearUpdateInfo(context);
            if (updateListener != null) {
                updateListener.onProgress(100);
            }
        }

        @Override
        public void onDfuAborted(String deviceAddress) {
            fail(ERROR_ABORTED);
        }

        @Override
        public void onError(String deviceAddress, int error, int errorType, String message) {
            Logger.error("WearableFirmwareUpdater", "firmware transfer failed: " + message, null);
            fail(error);
        }
    };

    private void finish() {
        updating = false;
        DfuServiceListenerHelper.unregisterProgressListener(context, progressListener);
        FirmwareUpdater.getInstance().onUpdateEnded(updateListener);
    }

    private void fail(int errorCode) {
        finish();
        if (updateListener != null) {
            updateListener.onError(errorCode);
        }
    }
}
