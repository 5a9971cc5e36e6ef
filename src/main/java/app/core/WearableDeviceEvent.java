/*
 * Records the device kind and firmware version of a wearable as analytics attributes.
 */
package app.core;

public final class WearableDeviceEvent extends AnalyticsAttributes {

    public static final Companion companion = new Companion();

    public WearableDeviceEvent(DeviceTables.DeviceRow device, String fwVersion) {
        super(null, 1, null);
        String deviceName = "";

        if (device.isOrbit()) {
            deviceName = "dradatro_orbit";
        } else if (device.isMoment()) {
            deviceName = "dradatro_moment";
        }

        // For a device of neither known kind, both attributes are left out instead of being set to
        // empty values.
        if (!deviceName.isEmpty()) {
            attributes.put("device", deviceName);
            attributes.put("firmware_version", fwVersion);
        }

    }

    public static final class Companion {
        private Companion() {
        }
    }
}
