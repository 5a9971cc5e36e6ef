/*
 * Runs a wearable discovery on the AsyncTask background thread in three blocking steps: it checks
 * airplane mode, Bluetooth and the location permission, scans for SCAN_MILLIS keeping the
 * strongest known model, then connects within CONNECT_TIMEOUT_MILLIS. The scan and the connection
 * each wait on a CountDownLatch that the WearableConnectionFacade callbacks release. Intermediate
 * steps reach the listener through publishProgress, and the returned CurrentOperation through
 * onPostExecute, both on the main thread. After a successful connection the device is stored and
 * its first setup run before the result is returned.
 */
package app.core;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;

import com.dradatro.android.me.event.MeSyncStatus;
import com.dradatro.android.me.exceptions.WearableCouldNotConnectException;
import com.dradatro.android.me.exceptions.WearableNotAllowedException;
import com.dradatro.android.me.states.util.InsertDradatroDeviceState;
import com.dradatro.android.me.states.wearable.generic.WearableFirstSetupState;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Searches for a wearable nearby and connects to it. The listener hears each step of the search
 * (searching, connecting) and its end: connected, nothing found, failed, or why the search could
 * not start (Bluetooth off, airplane mode, no location permission).
 */
public class WearableSearchTask extends AsyncTask<Void, MeSyncStatus.CurrentOperation, MeSyncStatus.CurrentOperation> {

    /**
     * The one method receives every state, intermediate and final, on the main thread.
     */
    public interface SearchListener {
        void onDiscoveryStatus(MeSyncStatus.CurrentOperation discoveryState);
    }

    /**
     * Fifteen seconds of scanning, and as long again as the grace period for a stopped scan to
     * report back.
     */
    static final long SCAN_MILLIS = 15000L;
    /**
     * One minute without any connection callback counts as a failed attempt.
     */
    static final long CONNECT_TIMEOUT_MILLIS = 60000L;

    private final Context context;
    private final SearchListener listener;
    /**
     * Volatile because the scan callback writes these on the scanner's thread while the getters
     * may read them on another.
     */
    private volatile String deviceName;
    private volatile String deviceAddress;
    /**
     * Starts at Integer.MIN_VALUE so the first accepted device with any higher rssi becomes the
     * candidate.
     */
    private volatile int bestRssi = Integer.MIN_VALUE;

    public WearableSearchTask(Context context, SearchListener listener) {
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    /** Name of the wearable found, null before one is found. */
    public String getDeviceName() {
        return deviceName;
    }

    public String getDeviceAddress() {
        return deviceAddress;
    }

    @Override
    protected MeSyncStatus.CurrentOperation doInBackground(Void... voids) {
        // A non-null value names why the search cannot begin; it is the final state and no scan
        // runs.
        MeSyncStatus.CurrentOperation blocked = checkPreconditions();
        if (blocked != null) {
            return blocked;
        }

        publishProgress(MeSyncStatus.CurrentOperation.DISCOVERY_SEARCHING);
        // scan returns false only when the waiting thread was interrupted.
        if (!scan()) {
            return MeSyncStatus.CurrentOperation.DISCOVERY_FAILED;
        }
        // A cancel during the scan ends the search before any connection is tried.
        if (isCancelled()) {
            return MeSyncStatus.CurrentOperation.DISCOVERY_FAILED;
        }
        // No device with a known model name was reported during the scan.
        if (deviceAddress == null) {
            return MeSyncStatus.CurrentOperation.DISCOVERY_NO_DEVICE_FOUND;
        }

        publishProgress(MeSyncStatus.CurrentOperation.CONNECTING);
        MeSyncStatus.CurrentOperation connected = connect();
        // Any state other than DISCOVERY_FINISHED is already the final failure and skips storing
        // the device.
        if (connected != MeSyncStatus.CurrentOperation.DISCOVERY_FINISHED) {
            return connected;
        }
        // The connected band becomes the user's active device, with the info it reports, so the
        // sync finds it; its first setup then writes the owner token and marks it master.
        try {
            new InsertDradatroDeviceState(deviceAddress).initialize(context);
            new WearableFirstSetupState(DeviceManager.getInstance(context).getDevice(deviceAddress), SyncEngine.SyncType.FOREGROUND_SYNC).initialize(context);
        } catch (WearableNotAllowedException e) {
            // A device that is not allowed gets its own final state instead of the generic
            // failure.
            return MeSyncStatus.CurrentOperation.NOT_ALLOWED;
        } catch (Exception e) {
            Logger.error("WearableSearchTask", "storing " + deviceName + " failed", e);
            return MeSyncStatus.CurrentOperation.DISCOVERY_FAILED;
        }
        return connected;
    }

    private MeSyncStatus.CurrentOperation checkPreconditions() {
        // Checked first, so with airplane mode on and Bluetooth off the listener hears
        // AIRPLANE_MODE.
        if (Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0) {
            return MeSyncStatus.CurrentOperation.AIRPLANE_MODE;
        }
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled()) {
            return MeSyncStatus.CurrentOperation.BLUETOOTH_OFF;
        }
        // Bluetooth LE scans need the location permission from Marshmallow on.
        if (Build.VERSION.SDK_INT >= 23
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Only when both coarse and fine location are missing does the search stop; either one
            // suffices.
            return MeSyncStatus.CurrentOperation.LOCATION_PERMISSION_NOT_GRANTED;
        }
        return null;
    }

    /**
     * Scans for SCAN_MILLIS and keeps the known wearable with the strongest signal.
     *
     * @return false when the scan was interrupted
     */
    private boolean scan() {
        // Released by onScanStopped, which the scanner calls on its own thread.
        final CountDownLatch stopped = new CountDownLatch(1);
        WearableConnectionFacade.startScan(context, new WearableConnectionFacade.ScanCallback2() {
            @Override
            public void onScanStarted() {
            }

            @Override
            public void onDeviceFound(String address, String name, boolean bonded, int rssi) {
                // Names WatchModels cannot parse are skipped, so other Bluetooth devices never
                // become candidates.
                if (WatchModels.parseModel(name) == null) {
                    return;
                }
                // Locking the task keeps the rssi test and the three writes together, so one
                // device's name cannot pair with another's address; rssi -70 then -55 keeps the
                // second device, and a later -80 changes nothing.
                synchronized (WearableSearchTask.this) {
                    if (rssi > bestRssi) {
                        bestRssi = rssi;
                        deviceAddress = address;
                        deviceName = name;
                    }
                }
            }

            @Override
            public void onScanStopped() {
                stopped.countDown();
            }
        });
        try {
            // A scan that does not stop by itself within SCAN_MILLIS is stopped, and the second
            // wait allows SCAN_MILLIS more for onScanStopped; true is returned either way.
            if (!stopped.await(SCAN_MILLIS, TimeUnit.MILLISECONDS)) {
                WearableConnectionFacade.stopScan(context);
                stopped.await(SCAN_MILLIS, TimeUnit.MILLISECONDS);
            }
            return true;
        } catch (InterruptedException e) {
            // On interrupt the scan is stopped and the interrupt flag restored for code further up
            // the thread.
            WearableConnectionFacade.stopScan(context);
            Thread.currentThread().interrupt();
            return false;
        }
    }

    private MeSyncStatus.CurrentOperation connect() {
        final CountDownLatch done = new CountDownLatch(1);
        // A one-element array lets the anonymous callbacks set the result from another thread;
        // counting down the latch makes that write visible after await returns.
        final MeSyncStatus.CurrentOperation[] result = {MeSyncStatus.CurrentOperation.DISCOVERY_FAILED};
        WearableConnectionFacade.connect(deviceAddress, context, new WearableConnectionFacade.ConnectionCallback() {
            @Override
            public void onConnected() {
                result[0] = MeSyncStatus.CurrentOperation.DISCOVERY_FINISHED;
                done.countDown();
            }

            @Override
            public void onDisconnect() {
                result[0] = MeSyncStatus.CurrentOperation.DISCOVERY_FAILED;
                done.countDown();
            }

            @Override
            public void onConnectionError(WearableCouldNotConnectException e) {
                Logger.error("WearableSearchTask", "connecting to " + deviceName + " failed", e);
                result[0] = MeSyncStatus.CurrentOperation.DISCOVERY_FAILED;
                done.countDown();
            }
        });
        try {
            // With no callback before the timeout, the attempt is reported as failed.
            if (!done.await(CONNECT_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS)) {
                return MeSyncStatus.CurrentOperation.DISCOVERY_FAILED;
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return MeSyncStatus.CurrentOperation.DISCOVERY_FAILED;
        }
        return result[0];
    }

    @Override
    protected void onProgressUpdate(MeSyncStatus.CurrentOperation... values) {
        // AsyncTask can merge several publishProgress calls into one update, so only the latest
        // state is passed on.
        if (listener != null && values.length > 0) {
            listener.onDiscoveryStatus(values[values.length - 1]);
        }
    }

    @Override
    protected void onPostExecute(MeSyncStatus.CurrentOperation result) {
        // Gets the value doInBackground returned; AsyncTask does not call this for a cancelled
        // task.
        if (listener != null) {
            listener.onDiscoveryStatus(result);
        }
    }

    @Override
    protected void onCancelled() {
        // Stopping the scan leads to onScanStopped, which releases the latch the background thread
        // may be waiting on.
        WearableConnectionFacade.stopScan(context);
    }
}
