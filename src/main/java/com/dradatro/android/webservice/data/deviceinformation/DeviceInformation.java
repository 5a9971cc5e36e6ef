/*
 * A bean for the request that asks the backend for the firmwares compatible with one device. It
 * holds six String fields set one by one through setters. The backend answers with a
 * DeviceInformationResponse that lists CompatibleFirmwares. No field is validated or required
 * here.
 */
package com.dradatro.android.webservice.data.deviceinformation;

/**
 * A device as sent to the backend to ask for compatible firmwares: vendor, name, MAC address
 * (udid) and its software, hardware and firmware versions.
 */
public class DeviceInformation {
    /**
     * Every field stays null until its setter runs.
     */
    private String vendor;
    private String deviceName;
    /**
     * The MAC address is kept as the String it was given, with no format check.
     */
    private String udid;
    private String swVersion;
    private String hwVersion;
    private String fwVersion;

    public String getVendor() {
        return vendor;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getUdid() {
        return udid;
    }

    public void setUdid(String udid) {
        this.udid = udid;
    }

    public String getSwVersion() {
        return swVersion;
    }

    public void setSwVersion(String swVersion) {
        this.swVersion = swVersion;
    }

    public String getHwVersion() {
        return hwVersion;
    }

    public void setHwVersion(String hwVersion) {
        this.hwVersion = hwVersion;
    }

    public String getFwVersion() {
        return fwVersion;
    }

    public void setFwVersion(String fwVersion) {
        this.fwVersion = fwVersion;
    }

    @Override
    public String toString() {
        // All six fields are printed, the udid included, and an unset one appears as "null".
        return "DeviceInformation [vendor=" + vendor + ", deviceName=" + deviceName + ", udid=" + udid + ", swVersion=" + swVersion + ", hwVersion=" + hwVersion + ", fwVersion=" + fwVersion + "]";
    }
}
