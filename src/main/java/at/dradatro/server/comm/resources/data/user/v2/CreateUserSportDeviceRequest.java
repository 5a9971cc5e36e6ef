/*
 * Sends a device's family, name, vendor and version as plain strings with no checks. Unlike
 * UserSportDevice it has no udid or updatedAt field, so those two values are not part of a
 * registration request; version is one string, the same field UserSportDevice holds as firmware
 * and hardware joined by a comma.
 */
package at.dradatro.server.comm.resources.data.user.v2;

/**
 * Registers a device with the user: family, name, vendor and version.
 */
public class CreateUserSportDeviceRequest {
    private String family;
    private String name;
    private String vendor;
    private String version;

    public String getFamily() {
        return family;
    }

    public void setFamily(String family) {
        this.family = family;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVendor() {
        return vendor;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public String toString() {
        return "CreateUserSportDeviceRequest [family=" + family + ", name=" + name + ", vendor=" + vendor + ", version=" + version + "]";
    }
}
