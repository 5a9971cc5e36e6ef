/*
 * Takes a firmware file for the first wearable DeviceManager holds, checks it against the
 * backend's MD5 and hands it to a DFU service, then turns that service's local broadcasts into
 * listener calls. start runs on the caller's thread only to pick the device and mark the update as
 * started. The download and the service start run on a background thread, and the outcome comes
 * back through progressReceiver. Each end, success or error, goes through finish, which clears the
 * static updating flag, unregisters the receiver and tells FirmwareUpdater the update ended.
 * download is static and uses no instance state.
 */
package app.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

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

import no.nordicsemi.android.dfu.DfuBaseService;

/**
 * Updates the firmware of a Moment wearable over Bluetooth (Nordic DFU): downloads the firmware
 * the backend offers for the device (its update url), checks its MD5, then sends it with
 * MomentFirmwareUpdateService, whose progress and error broadcasts it follows. The listener hears
 * the progress (0 to 100) or the error.
 */
public class WearableFirmwareUpdater {

    /** The device has no firmware update offered. */
    public static final int ERROR_NO_UPDATE = -1;
    /** The firmware could not be downloaded or did not match its MD5. */
    public static final int ERROR_DOWNLOAD = -2;
    /** The transfer to the wearable was aborted. */
    public static final int ERROR_ABORTED = -3;

    /** The progress value with which DfuBaseService reports a finished transfer. */
    private static final int PROGRESS_COMPLETED = -6;

    /**
     * One filter takes both DFU actions, so a single receiver hears progress and errors alike and
     * onReceive tells them apart by action.
     */
    private static final IntentFilter DFU_BROADCASTS = new IntentFilter();

    static {
        DFU_BROADCASTS.addAction(DfuBaseService.BROADCAST_PROGRESS);
        DFU_BROADCASTS.addAction(DfuBaseService.BROADCAST_ERROR);
    }

    /**
     * Static and volatile, so isUpdating reads the same flag from any thread and any instance;
     * start sets it and finish clears it.
     */
    private static volatile boolean updating;

    private final Context context;
    private FirmwareUpdater.UpdateListener updateListener;
    private DeviceTables.DeviceRow device;

    public WearableFirmwareUpdater(Context context) {
        // The application context is kept, so neither the updater nor its receiver holds on to an
        // activity.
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
        // Only the first wearable-category device is updated; the row is kept in a field because
        // the background thread and the receiver read it later.
        device = DeviceManager.getInstance(context).getFirstByCategory(DeviceConstants.DeviceCategory.WEARABLE);
        if (device == null || !device.hasUpdate()) {
            fail(ERROR_NO_UPDATE);
            return;
        }
        // Set before the thread starts, so isUpdating already answers true while the file
        // downloads.
        updating = true;
        FirmwareUpdater.getInstance().onUpdateStarted(updateListener);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs off the main thread because download blocks on the network until the whole
                // file is read.
                File firmware = download(context, "wearable_firmware.zip", device.updateUrl, device.updateMd5);
                if (firmware == null) {
                    fail(ERROR_DOWNLOAD);
                    return;
                }
                transfer(firmware);
            }
        }, "WearableFirmwareUpdater").start();
    }

    /** Downloads the firmware into the cache as fileName; null unless its MD5 matches. Also used by LegacyFirmwareUpdater. */
    static File download(Context context, String fileName, String url, String md5) {
        // The same cache file is reused on each call and FileOutputStream truncates it, so an
        // older download is overwritten.
        File file = new File(context.getCacheDir(), fileName);
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            MessageDigest digest = MessageDigest.getInstance("MD5");
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int read;
                // The digest is fed exactly the bytes that are written, so the MD5 covers the file
                // as stored.
                while ((read = in.read(buffer)) != -1) {
                    digest.update(buffer, 0, read);
                    out.write(buffer, 0, read);
                }
            } finally {
                in.close();
                out.close();
            }
            // Signum 1 makes BigInteger read the digest as unsigned, and %032x pads to 32 hex
            // digits; a digest whose first byte is 0x0a prints as "0a…" and not as the 31-digit
            // "a…", which would never match.
            String actual = String.format("%032x", new BigInteger(1, digest.digest()));
            // Case is ignored, so an upper-case MD5 from the backend still matches; a null md5
            // never matches and null is returned.
            if (!actual.equalsIgnoreCase(md5)) {
                Logger.error("WearableFirmwareUpdater", "firmware MD5 " + actual + " does not match " + md5, null);
                // The mismatching file stays in the cache, but null makes the caller fail with
                // ERROR_DOWNLOAD.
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
        // The receiver is registered before the service is started, so its first broadcasts cannot
        // be missed.
        LocalBroadcastManager.getInstance(context).registerReceiver(progressReceiver, DFU_BROADCASTS);
        Intent intent = new Intent(context, MomentFirmwareUpdateService.class)
                .putExtra(DfuBaseService.EXTRA_DEVICE_ADDRESS, device.udid)
                .putExtra(DfuBaseService.EXTRA_DEVICE_NAME, device.name)
                .putExtra(DfuBaseService.EXTRA_FILE_PATH, firmware.getAbsolutePath())
                .putExtra(DfuBaseService.EXTRA_FILE_TYPE, DfuBaseService.TYPE_APPLICATION);
        // Returns at once; the result arrives later, asynchronously, through progressReceiver.
        context.startService(intent);
    }

    /** The DFU service's progress and error broadcasts for the device being updated. */
    private final BroadcastReceiver progressReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter matches only by action, so broadcasts about any other device address are
            // dropped here.
            if (device == null || !device.udid.equals(intent.getStringExtra(DfuBaseService.EXTRA_DEVICE_ADDRESS))) {
                return;
            }
            // On a progress broadcast this is a percentage or a negative status; on an error
            // broadcast it is the error code, passed to onError unchanged.
            int data = intent.getIntExtra(DfuBaseService.EXTRA_DATA, 0);
            if (DfuBaseService.BROADCAST_ERROR.equals(intent.getAction())) {
                Logger.error("WearableFirmwareUpdater", "firmware transfer failed: " + data, null);
                fail(data);
            } else if (data == PROGRESS_COMPLETED) {
                // finish runs before clearUpdateInfo, so updating is already false when the device
                // row drops its update info and 100 is reported.
                finish();
                device.clearUpdateInfo(WearableFirmwareUpdater.this.context);
                if (updateListener != null) {
                    updateListener.onProgress(100);
                }
            } else if (data == DfuBaseService.PROGRESS_ABORTED) {
                fail(ERROR_ABORTED);
            } else if (data >= 0 && updateListener != null) {
                // Percentages are capped at 99 so that 100 is only ever reported on the completed
                // broadcast; negative statuses other than completed and aborted are ignored.
                updateListener.onProgress(Math.min(data, 99));
            }
        }
    };

    private void finish() {
        updating = false;
        LocalBroadcastManager.getInstance(context).unregisterReceiver(progressReceiver);
        FirmwareUpdater.getInstance().onUpdateEnded(updateListener);
    }

    /**
     * The update is ended first, so when onError runs isUpdating already answers false and the
     * receiver is gone.
     */
    private void fail(int errorCode) {
        finish();
        if (updateListener != null) {
            updateListener.onError(errorCode);
        }
    }
}
