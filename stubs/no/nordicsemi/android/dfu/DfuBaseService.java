// Stand-in for Nordic's DfuBaseService (no registry serves the DFU library; the wearable is a host
// not rebuilt here). It takes the same extras and reports through the same local broadcasts. The
// firmware file is checked; then the device must be reached over Bluetooth LE, which this
// stand-in has no DFU transport for, so an update ends with ERROR_DEVICE_DISCONNECTED.
package no.nordicsemi.android.dfu;

import android.app.Activity;
import android.app.IntentService;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import java.io.File;

public abstract class DfuBaseService extends IntentService {
    public static final String EXTRA_DEVICE_ADDRESS = "no.nordicsemi.android.dfu.extra.EXTRA_DEVICE_ADDRESS";
    public static final String EXTRA_DEVICE_NAME = "no.nordicsemi.android.dfu.extra.EXTRA_DEVICE_NAME";
    public static final String EXTRA_FILE_PATH = "no.nordicsemi.android.dfu.extra.EXTRA_FILE_PATH";
    public static final String EXTRA_FILE_URI = "no.nordicsemi.android.dfu.extra.EXTRA_FILE_URI";
    public static final String EXTRA_FILE_TYPE = "no.nordicsemi.android.dfu.extra.EXTRA_FILE_TYPE";
    public static final String EXTRA_DATA = "no.nordicsemi.android.dfu.extra.EXTRA_DATA";
    public static final String EXTRA_ERROR_TYPE = "no.nordicsemi.android.dfu.extra.EXTRA_ERROR_TYPE";
    public static final String BROADCAST_PROGRESS = "no.nordicsemi.android.dfu.broadcast.BROADCAST_PROGRESS";
    public static final String BROADCAST_ERROR = "no.nordicsemi.android.dfu.broadcast.BROADCAST_ERROR";
    public static final int TYPE_APPLICATION = 0x04;
    public static final int PROGRESS_CONNECTING = -1;
    public static final int PROGRESS_DISCONNECTING = -5;
    public static final int PROGRESS_ABORTED = -7;
    public static final int ERROR_MASK = 0x1000;
    public static final int ERROR_DEVICE_DISCONNECTED = ERROR_MASK;
    public static final int ERROR_FILE_NOT_FOUND = ERROR_MASK | 0x01;
    public static final int ERROR_TYPE_OTHER = 0;

    public DfuBaseService() {
        super("DfuBaseService");
    }

    /** The activity that the progress notification opens. */
    protected abstract Class<? extends Activity> getNotificationTarget();

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        String deviceAddress = intent.getStringExtra(EXTRA_DEVICE_ADDRESS);
        String filePath = intent.getStringExtra(EXTRA_FILE_PATH);
        if (filePath == null || !new File(filePath).isFile()) {
            sendError(deviceAddress, ERROR_FILE_NOT_FOUND);
            return;
        }
        sendProgress(deviceAddress, PROGRESS_CONNECTING);
        sendError(deviceAddress, ERROR_DEVICE_DISCONNECTED);
    }

    private void sendProgress(String deviceAddress, int progress) {
        Intent broadcast = new Intent(BROADCAST_PROGRESS)
                .putExtra(EXTRA_DATA, progress)
                .putExtra(EXTRA_DEVICE_ADDRESS, deviceAddress);
        LocalBroadcastManager.getInstance(this).sendBroadcast(broadcast);
    }

    private void sendError(String deviceAddress, int error) {
        Intent broadcast = new Intent(BROADCAST_ERROR)
                .putExtra(EXTRA_DATA, error)
                .putExtra(EXTRA_ERROR_TYPE, ERROR_TYPE_OTHER)
                .putExtra(EXTRA_DEVICE_ADDRESS, deviceAddress);
        LocalBroadcastManager.getInstance(this).sendBroadcast(broadcast);
    }
}
