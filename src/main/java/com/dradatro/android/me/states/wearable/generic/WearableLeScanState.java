/*
 * Scans for the wearable whose address matches the given device's udid and throws
 * WearableNotFoundException when it is not seen. onDeviceFound compares addresses ignoring case,
 * sets deviceFound and stops the scan. onScanStopped opens the wait in initialize.
 */
package com.dradatro.android.me.states.wearable.generic;

import android.content.Context;
import android.os.ConditionVariable;

import com.dradatro.android.me.exceptions.WearableNotFoundException;

import app.core.DeviceTables;
import app.core.WearableConnectionFacade;
import app.core.BlockingOperation;

public class WearableLeScanState extends BlockingOperation implements WearableConnectionFacade.ScanCallback2 {

    private final String deviceAddress;
    private Context context;
    /**
     * Volatile because the scan callbacks set it and initialize reads it after waiting.
     */
    private volatile boolean deviceFound;

    public WearableLeScanState(DeviceTables.DeviceRow device) {
        this.deviceAddress = device.udid;
    }

    @Override
    public void initialize(Context ctx) throws Exception {
        this.context = ctx;

        WearableConnectionFacade.startScan(ctx, this);

        // Waits up to 30 seconds for the scan to stop. Only onScanStopped opens the condition, so
        // a scan that never stops waits out the full time.
        boolean startScanTimeout = !condition.block(30000);

        // On timeout the scan is stopped explicitly and a shorter wait follows.
        if (startScanTimeout) {
            WearableConnectionFacade.stopScan(ctx);
            // A fresh, closed condition lets a later onScanStopped end this 5-second wait early.
            condition = new ConditionVariable(false);
            condition.block(5000);
        }

        // Only an address match sets the flag, so a scan that stops without a match ends here.
        if (!deviceFound) {
            throw new WearableNotFoundException("Could not find Wearable on LeDevice Discovery");
        }
    }

    @Override
    public void onDeviceFound(String address, String devName,
                              boolean bondedToOs, int rssi) {
        if (deviceAddress.equalsIgnoreCase(address)) {
            deviceFound = true;
            WearableConnectionFacade.stopScan(context);
        }
    }

    @Override
    public void onScanStarted() {
    }

    @Override
    public void onScanStopped() {
        condition.open();
    }
}
