/*
 * Scans for Orbit devices, sorts each hit into a bound or an unbound map, and picks one device
 * address to connect to once discovery completes. execute clears whatever an earlier run left
 * behind, starts the scan with this object as listener, lets it run for 10000 ms, stops it, then
 * calls setTimeout. The scan callbacks fill the two maps. onDiscoveryComplete reads them, sets
 * either foundDeviceAddress or error, and opens condition. Callers read the result through
 * getFoundDevice2, which throws while no address has been chosen.
 */
package com.dradatro.android.me.states;

import android.content.Context;

import com.dradatro.android.btle.orbit.util.OrbitNames;
import com.dradatro.android.common.settings.OrbitSettings;
import com.dradatro.android.common.tracking.Tracker;
import com.dradatro.android.common.util.log.Logger;
import com.dradatro.android.common.viewmodel.ViewModel;
import com.dradatro.android.me.device.orbit.OrbitConnection;
import com.dradatro.android.me.event.OrbitConnectionStatus;
import com.dradatro.android.me.exceptions.OrbitInUseException;
import com.dradatro.android.me.exceptions.OrbitNotFoundException;
import com.dradatro.android.webservice.WebserviceData;

import java.util.TreeMap;

public class OrbitDiscoveryState extends BaseOrbitState implements OrbitConnection.DiscoveryListener {
    private static final String TAG = OrbitDiscoveryState.class.getSimpleName();
    /**
     * Read once, when the class is loaded, from the ViewModel singleton. The saved device address
     * itself is fetched again with get() on every check below.
     */
    private static final OrbitSettings orbitSettings = ViewModel.getInstance().getSettingsViewModel().getUserSettings().getOrbitSettings();

    /**
     * Stays null when no device is chosen, which makes getFoundDevice2 throw.
     */
    private String foundDeviceAddress = null;

    /**
     * Keyed by device address, so a device reported twice keeps only its latest entry, and
     * iteration runs in address order.
     */
    private TreeMap<String, FoundDevice> unboundDevices = new TreeMap<>();
    private TreeMap<String, FoundDevice> boundDevices = new TreeMap<>();

    public void execute(Context context) throws Exception {
        // Cleared at the start of every run so that results from an earlier scan cannot be picked.
        unboundDevices.clear();
        boundDevices.clear();
        foundDeviceAddress = null;

        OrbitConnection.startScan(context, this);

        // Thread.sleep blocks the calling thread for 10000 ms while scan callbacks arrive.
        Thread.sleep(10000);

        OrbitConnection.stopScan(context);

        // After the scan is stopped, setTimeout is given 60000 instead of calling waitForResponse.
        setTimeout(60000);
    }

    /**
     * Keeps only devices whose name passes OrbitNames.isOrbitDevice, whose address is non-null and
     * whose signal is strictly above -95. A signal of -94 is kept, while -95 is logged as low and
     * dropped. Entries are never removed, so a device reported first as unbound and later as bound
     * ends up in both maps.
     */
    @Override
    public void onDeviceFound(String deviceName, String deviceAddress, boolean bound, int signal) {
        // filter by device name
        if (OrbitNames.isOrbitDevice(deviceName) && deviceAddress != null) {
            // filter by low rssi
            if (signal > -95) {
                if (bound) {
                    boundDevices.put(deviceAddress, new FoundDevice(deviceName, deviceAddress, bound, signal));
                } else {
                    unboundDevices.put(deviceAddress, new FoundDevice(deviceName, deviceAddress, bound, signal));
                }
            } else {
                Logger.log(TAG, "device signal low: " + deviceAddress);
            }
        }
    }

    @Override
    public void onDiscoveryComplete() {
        if (unboundDevices != null && boundDevices != null) {
            // Nothing passed the filter during the scan.
            if (unboundDevices.isEmpty() && boundDevices.isEmpty()) {
                error = new OrbitNotFoundException("No Orbits in reach");
            } else {
                try {
                    // check if user has orbit
                    if (orbitSettings.hasOrbit()) {
                        // bnd records where the saved address was seen, for the tracked event: 1
                        // in the bound map, 0 in the unbound map, -1 nowhere. The event name then
                        // becomes, for example, OrbitDiscoveryState.bnd:1.
                        int bnd = -1;
                        // check if it is in found list
                        if (boundDevices.containsKey(orbitSettings.deviceAddress.get())) {
                            bnd = 1;
                            foundDeviceAddress = orbitSettings.deviceAddress.get();
                        } else if (unboundDevices.containsKey(orbitSettings.deviceAddress.get())) {
                            bnd = 0;
                            foundDeviceAddress = orbitSettings.deviceAddress.get();
                        }
                        // When bnd stays -1, foundDeviceAddress remains null and no error is set
                        // here. The miss only surfaces later, when getFoundDevice2 throws.
                        Tracker.trackEvent(this.getClass().getSimpleName() + ".bnd:" + String.valueOf(bnd),
                                                                new WebserviceData.KeyValue(this.getClass().getSimpleName(), this.toString()));
                    } else { // no orbit in account
                        // no orbit found and user has no orbit
                        if (unboundDevices.isEmpty() == true ) {
                            // Only bound Orbits are in reach and the account has none, so no
                            // device can be taken. The message carries the count of bound devices
                            // found.
                            error = new OrbitInUseException("No free Orbit found and acount has no Orbit - bound orbits found:" + boundDevices.size());
                        } else {  // user has no orbit but a unbound one was found
                            // search for strongest signal strength
                            FoundDevice maxStrengthDevice = unboundDevices.firstEntry().getValue();
                            // The strict comparison keeps the first of equal signals, which is the
                            // lowest address in TreeMap order. With -80 at the first key and -60
                            // at a later one, the later device wins.
                            for (FoundDevice dev : unboundDevices.values()) {
                                if (dev.signal > maxStrengthDevice.signal) {
                                    maxStrengthDevice = dev;
                                }
                            }
                            Logger.log(TAG, "Strongest device found: " + maxStrengthDevice.address + "  signal: " + maxStrengthDevice.signal);
                            foundDeviceAddress = maxStrengthDevice.address;
                            Tracker.trackEvent(this.getClass().getSimpleName(),
                                                                    new WebserviceData.KeyValue(this.getClass().getSimpleName(), this.toString()));
                        }
                    }
                } catch (Exception e) {
                    // Any exception thrown while choosing is stored as the state's error and
                    // tracked under OrbitDiscovery.Failure.
                    error = e;
                    Tracker.trackException("OrbitDiscovery.Failure", e);
                    e.printStackTrace();
                    condition.open();
                }
            }
        } else {
            error = new OrbitNotFoundException("No Orbit found * arrays null?");
        }

        // Reached on every path, so the waiter is released whether an address or an error was set.
        condition.open();
    }

    /**
     * Posts DISCOVERY_SEARCHING to OrbitConnectionStatus when the scan reports that it has
     * started.
     */
    @Override
    public void onDiscoveryStarted() {
        com.dradatro.android.me.event.OrbitConnectionStatus.postStatus(com.dradatro.android.me.event.OrbitConnectionStatus.CurrentOperation.DISCOVERY_SEARCHING);
    }

    /**
     * Returns the address chosen by onDiscoveryComplete. It throws OrbitNotFoundException when
     * none was set, so call it only after discovery has completed.
     */
    public String getFoundDevice2() throws OrbitNotFoundException {
        if (foundDeviceAddress == null) {
            throw new OrbitNotFoundException("No Orbit found / getFoundDevice() returned null?");
        } else {
            return foundDeviceAddress;
        }
    }

    /**
     * A snapshot of one scan hit. Its signal is compared to pick the strongest unbound device.
     */
    private final class FoundDevice {
        String name;
        String address;
        boolean bound;
        int signal;

        public FoundDevice(String name, String address, boolean bound, int signal){
            this.name = name;
            this.address = address;
            this.bound = bound;
            this.signal = signal;
        }

    }

}
