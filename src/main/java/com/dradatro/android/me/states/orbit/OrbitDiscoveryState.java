/*
 * Scans for nearby Orbit devices and picks the one to connect to. Scan results arrive through
 * onDeviceFound and are sorted into bound and unbound maps keyed by address. After a fixed scan
 * window, onScanComplete chooses a device or records why none fits, then releases the wait in
 * start. Callers read the choice with getFoundDevice, which throws when nothing was chosen.
 */
package com.dradatro.android.me.states.orbit;

import android.content.Context;

import com.dradatro.android.btle.util.BleDeviceUtils;
import com.dradatro.android.common.settings.OrbitSettings;
import com.dradatro.android.common.tracking.EventTracker;
import com.dradatro.android.common.util.log.Logger;
import com.dradatro.android.common.viewmodel.ViewModel;
import com.dradatro.android.me.devices.orbit.OrbitBluetoothHelper;
import com.dradatro.android.me.event.OrbitConnectionStatus;
import com.dradatro.android.me.exceptions.OrbitInUseException;
import com.dradatro.android.me.exceptions.OrbitNotFoundException;
import com.dradatro.android.me.states.data.BaseState;
import com.dradatro.android.webservice.WebserviceUtils;

import java.util.TreeMap;

public class OrbitDiscoveryState extends BaseState implements OrbitBluetoothHelper.DiscoveryListener {

    private static final String TAG = OrbitDiscoveryState.class.getSimpleName();
    /**
     * Captured once when the class is loaded and shared by all instances.
     */
    private static final OrbitSettings orbitSettings = ViewModel.getInstance().getSettingsViewModel().getUserSettings().getOrbitSettings();

    /**
     * Address of the chosen device; stays null when the saved Orbit was not seen or no unbound
     * device qualified.
     */
    private String foundDevice = null;

    // If user has no bound orbit, bind the one with highest signal.
    private TreeMap<String, DiscoveredDevice> unboundDevices = new TreeMap<String, DiscoveredDevice>();
    /**
     * Keyed by address, so a device reported twice keeps only its latest sighting.
     */
    private TreeMap<String, DiscoveredDevice> boundDevices = new TreeMap<String, DiscoveredDevice>();

    public void start(Context context) throws Exception {

        // Reset at the start of each run, so a reused instance does not carry devices over from an
        // earlier scan.
        unboundDevices.clear();
        boundDevices.clear();
        foundDevice = null;

        OrbitBluetoothHelper.scan(context, this);
        // Scans for 10 seconds, stops, allows 1 second for late results, then waits up to 60
        // seconds for onScanComplete to release the condition.
        Thread.sleep(1000 * 10);
        OrbitBluetoothHelper.stopScan(context);
        Thread.sleep(1000 * 1);

        awaitWithTimeout(1000 * 60);
    }

    @Override
    public void onDeviceFound(String name, String address, boolean bound, int signal) {
        // only valid orbit devices
        if (BleDeviceUtils.isOrbitDevice(name) && address != null) {

            // Ignore devices with signal too low.
            if (signal > -95) {
                if (bound) {
                    boundDevices.put(address, new DiscoveredDevice(name, address, bound, signal));
                } else {
                    unboundDevices.put(address, new DiscoveredDevice(name, address, bound, signal));
                }
            }
            else {
                // Example: a reading of -95 fails the strictly-greater test and lands here, while
                // -94 is stored.
                Logger.log(TAG, "device signal low: " + address);
            }
        }
    }

    @Override
    public void onScanComplete() {

        if (unboundDevices != null && boundDevices != null) {
            if (unboundDevices.isEmpty() && boundDevices.isEmpty()) {
                exception = new OrbitNotFoundException("No Orbits in reach");
            }
            else {
                try {
                    // With a saved Orbit, only that address is accepted, whether the device
                    // reports itself as bound or unbound; other Orbits are ignored.
                    if (orbitSettings.isBound()) {
                        // Tracked as 1 when the saved Orbit was seen as bound, 0 when seen as
                        // unbound, and -1 when not seen, in which case foundDevice stays null.
                        int boundState = -1;

                        if (boundDevices.containsKey(orbitSettings.deviceId.get())) {
                            foundDevice = orbitSettings.deviceId.get();
                            boundState = 1;
                        }
                        else if (unboundDevices.containsKey(orbitSettings.deviceId.get())) {
                            foundDevice = orbitSettings.deviceId.get();
                            boundState = 0;
                        }

                        EventTracker.track(getClass().getSimpleName() + ".bnd:" + String.valueOf(boundState), new WebserviceUtils.KeyValuePair(getClass().getSimpleName(), toString()));
                    }
                    else {
                        // An account without an Orbit can only claim an unbound device; finding
                        // only bound ones raises OrbitInUseException with their count.
                        if (unboundDevices.isEmpty()) {
                            exception = new OrbitInUseException(
                                    "No free Orbit found and acount has no Orbit - bound orbits found:" + boundDevices.size());
                        }
                        else {
                            // Starts from the entry with the lowest address and keeps it on ties,
                            // because only a strictly stronger signal replaces it. Example: -60 at
                            // address A and -60 at B keeps A; -70 and -55 picks -55.
                            DiscoveredDevice strongestDevice = unboundDevices.firstEntry().getValue();
                            for (DiscoveredDevice device : unboundDevices.values()) {
                                if (device.signal > strongestDevice.signal) {
                                   strongestDevice = device;
                                }
                            }

                            Logger.log(TAG, "Strongest device found: " + strongestDevice.address + "  signal: " + strongestDevice.signal);
                            foundDevice = strongestDevice.address;
                            EventTracker.track(getClass().getSimpleName(), new WebserviceUtils.KeyValuePair(getClass().getSimpleName(), toString()));
                        }
                    }
                }
                catch (Exception e) {
                    // Failures while choosing are tracked, stored as the exception and release
                    // the wait.
                    exception = e;
                    EventTracker.trackError("OrbitDiscovery.Failure", e);
                    e.printStackTrace();
                    condition.open();
                }
            }
        }
        else {
            exception = new OrbitNotFoundException("No Orbit found * arrays null?");
        }
        // Released on every path, so start returns whether a device was chosen or an exception was
        // recorded.
        condition.open();
    }

    @Override
    public void onScanStarted() {
        OrbitConnectionStatus.postStatus(OrbitConnectionStatus.CurrentOperation.DISCOVERY_SEARCHING);
    }

    public String getFoundDevice() throws OrbitNotFoundException {
        if (foundDevice == null) {
            throw new OrbitNotFoundException("No Orbit found / getFoundDevice() returned null?");
        }
        return foundDevice;
    }

    private final class DiscoveredDevice {
        String name;
        String address;
        boolean bound;
        int signal;

        public DiscoveredDevice(String name, String address, boolean bound, int signal) {
            this.name = name;
            this.address = address;
            this.bound = bound;
            this.signal = signal;
        }
    }
}
