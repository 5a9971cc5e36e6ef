/*
 * Holds one registered device as a Serializable bean of five strings and a boxed Long; it shares
 * family, name, vendor and version with CreateUserSportDeviceRequest and adds udid and updatedAt.
 */
package at.dradatro.server.comm.resources.data.user.v2;

import java.io.Serializable;

/**
 * A device of the user as the backend knows it: MAC address (udid), name, family, vendor, firmware
 * and hardware version ("firmware,hardware") and when it last changed (ms).
 */
public class UserSportDevice implements Serializable {
    private String udid;
    private String name;
    private String family;
    private String vendor;
    /**
     * Both versions share this one string; for "2.1,3", splitting at the first comma gives
     * firmware "2.1" and hardware "3".
     */
    private String version;
    /**
     * A boxed Long, null until set; comparing two devices' values tells which changed later, but
     * unboxing a null throws a NullPointerException.
     */
    private Long updatedAt;

    public String getUdid() {
        return udid;
    }

    public void setUdid(String udid) {
        this.udid = udid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFamily() {
        return family;
    }

    public void setFamily(String family) {
        this.family = family;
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

    public Long getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(Long updatedAt) {
        this.updatedAt = updatedAt;
    }

    @Override
    public String toString() {
        return "UserSportDevice [udid=" + udid + ", name=" + name + ", family=" + family + ", vendor=" + vendor + ", version=" + version + ", updatedAt=" + updatedAt + "]";
    }
}
