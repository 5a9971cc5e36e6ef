/*
 * Keeps the identity and version details of one Libra device in stored properties and fills them
 * from a server device record. Each property is built with this object as its provider, and
 * getStorage forwards to the parent's storage, so all seven values live wherever the parent stores
 * them. updateFromDevice writes the id, sync flag, name and vendor first, then parses the version
 * string; reset returns all seven to their defaults.
 */
package app.core;

import android.text.TextUtils;

import at.dradatro.server.comm.resources.data.user.v2.UserSportDevice;

public final class LibraDeviceInfo implements StorageProvider {

    public final StoredProperty<String> firmwareVersion;
    public final StoredProperty<String> softwareVersion;
    public final StoredProperty<String> hardwareVersion;
    public final StoredProperty<String> model;
    public final StoredProperty<String> manufacturer;
    public final StoredProperty<String> deviceId;
    public final StoredProperty<Boolean> syncedWithWebservice;

    private final StorageProvider parent;

    public LibraDeviceInfo(StorageProvider parent) {
        firmwareVersion = new StoredProperty<>(String.class, "libraFirmwareVersion", "", this);
        softwareVersion = new StoredProperty<>(String.class, "libraSoftwareVersion", "", this);
        hardwareVersion = new StoredProperty<>(String.class, "libraHardwareVersion", "", this);
        model = new StoredProperty<>(String.class, "libraModel", "", this);
        manufacturer = new StoredProperty<>(String.class, "libraManufacturer", "", this);
        deviceId = new StoredProperty<>(String.class, "libraDeviceId", "", this);
        syncedWithWebservice = new StoredProperty<>(Boolean.class, "libraSyncedWithWebservice", false, this);
        this.parent = parent;
    }

    public void reset() {
        deviceId.reset();
        firmwareVersion.reset();
        softwareVersion.reset();
        hardwareVersion.reset();
        model.reset();
        manufacturer.reset();
        syncedWithWebservice.reset();
    }

    /**
     * TextUtils.isEmpty treats null and an empty string alike, so a reset property counts as
     * having no id.
     */
    public boolean hasDeviceId() {
        return !TextUtils.isEmpty(deviceId.get());
    }

    public void updateFromDevice(UserSportDevice device) {
        if (device == null)
            return;

        // We don't change the device-id at the app once it is set.
        if (hasDeviceId())
            return;

        // The device-id is the udid with a colon after every two characters, i.e. 0F:XX:00:HH:NN
        String udid = device.getUdid();
        // A null udid skips formatting and is stored as null. Pairs are counted from the start, so
        // an odd length leaves one character at the end: ABCDE becomes AB:CD:E.
        if (udid != null) {
            StringBuilder deviceIdBuilder = new StringBuilder();
            for (int i = 0; i < udid.length(); i++) {
                if (i > 0 && i % 2 == 0)
                    deviceIdBuilder.append(":");
                deviceIdBuilder.append(udid.charAt(i));
            }
            udid = deviceIdBuilder.toString();
        }

        deviceId.update(udid);
        syncedWithWebservice.update(true);
        model.update(device.getName());
        manufacturer.update(device.getVendor());

        // With fewer than three comma-separated fields the method stops here, after id, flag,
        // model and manufacturer are already written, so the three version properties keep their
        // old values.
        String[] parts = device.getVersion().split(",");
        if (parts.length < 3) {
            return;
        }

        String hardwarePart = findVersionPart(parts, "HW:");
        if (hardwarePart != null) {
            hardwareVersion.update(hardwarePart);
        }

        String softwarePart = findVersionPart(parts, "SW:");
        if (softwarePart != null) {
            softwareVersion.update(softwarePart);
        }

        String firmwarePart = findVersionPart(parts, "FW:");
        if (firmwarePart != null) {
            firmwareVersion.update(firmwarePart);
        }
    }

    @Override
    public Storage getStorage() {
        return parent.getStorage();
    }

    /**
     * Takes the first field containing the prefix anywhere and strips all spaces and the prefix,
     * so "HW: 1.2" gives 1.2; null when no field matches, which leaves the caller's property
     * untouched.
     */
    private final String findVersionPart(String[] parts, String prefix) {
        String res = null;
        for (String part : parts) {
            if (part.contains(prefix)) {
                res = part;
                break;
            }
        }
        if (res == null) {
            return null;
        }
        return res.replace(" ", "").replace(prefix, "");
    }

}
