/*
 * Describes a device that has firmware to install: its name, its address, the firmware version and
 * a force flag, all fixed at construction. The only mutable value is the time of the last update
 * request, which callers read and set.
 */
package com.dradatro.android.me.models;

public class FirmwareFileInfo
{
    private String deviceName;
    private String deviceAddress;
    private String firmwareVersion;
    private boolean forceUpdate;

    /**
     * Stays 0 until setLastUpdateRequestTimestamp is called, so 0 means no request has been
     * recorded.
     */
    private long lastUpdateRequestTimestamp = 0;

    public FirmwareFileInfo(String deviceName, String deviceAddress, String firmwareVersion, boolean forceUpdate)
    {
        this.deviceName = deviceName;
        this.deviceAddress = deviceAddress;
        this.firmwareVersion = firmwareVersion;
        this.forceUpdate = forceUpdate;
    }

    public String getDeviceName()
    {
        return deviceName;
    }

    public String getDeviceAddress()
    {
        return deviceAddress;
    }

    public String getDeviceAddressWithoutColons()
    {
        // replaceAll treats ":" as a regular expression that matches a literal colon, so every
        // colon is removed. For example, "AA:BB:CC" becomes "AABBCC". A null address throws
        // NullPointerException.
        return deviceAddress.replaceAll(":", "");
    }

    public String getFirmwareVersion()
    {
        return firmwareVersion;
    }

    public boolean isForceUpdate()
    {
        return forceUpdate;
    }

    public long getLastUpdateRequestTimestamp()
    {
        return lastUpdateRequestTimestamp;
    }

    public void setLastUpdateRequestTimestamp(long lastUpdateRequestTimestamp)
    {
        this.lastUpdateRequestTimestamp = lastUpdateRequestTimestamp;
    }
}
