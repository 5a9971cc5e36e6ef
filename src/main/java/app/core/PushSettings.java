/*
 * Collects push attributes during construction: a fixed push_enabled flag, the names of the
 * connected devices, the last used wearable with its firmware, and the content bundle version. All
 * values are read from the device manager and the bundle store at the time the object is created.
 */
package app.core;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class PushSettings extends AnalyticsAttributes {

    public static final Companion companion = new Companion();

    private final Context context;

    public PushSettings(Context context) {
        super(null, 1, null);
        this.context = context;
        attributes.put("push_enabled", true);
        attributes.put("connected_devices", connectedDevices());
        putLastUsedDevice();
        attributes.put("rna_content_version", currentBundleVersion());
    }

    private final List<String> connectedDevices() {
        List<String> devices = new ArrayList<String>();

        DeviceManager cache = DeviceManager.getInstance(this.context);
        for (DeviceTables.DeviceRow device : cache.getAllDevices()) {
            // Devices of neither of the two known kinds are skipped, so the list can be empty.
            if (device.isOrbit()) {
                devices.add("dradatro_orbit");
            } else if (device.isMoment()) {
                devices.add("dradatro_moment");
            }
        }

        return devices;
    }

    private final void putLastUsedDevice() {
        DeviceTables.DeviceRow lastDevice = DeviceManager.getInstance(this.context).getFirstByCategory(DeviceConstants.DeviceCategory.WEARABLE);

        if (lastDevice != null) {
            // A wearable of another kind gets no last_used_device key, though its firmware version
            // is still put.
            if (lastDevice.isOrbit()) {
                attributes.put("last_used_device", "dradatro_orbit");
            } else if (lastDevice.isMoment()) {
                attributes.put("last_used_device", "dradatro_moment");
            }

            attributes.put("last_used_device_firmware_version", lastDevice.firmwareVersion);
        } else {
            // With no wearable, both keys are set to empty strings rather than left out.
            attributes.put("last_used_device", "");
            attributes.put("last_used_device_firmware_version", "");
        }
    }

    private final String currentBundleVersion() {
        return new BundleStore(this.context).getBundleVersion();
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
