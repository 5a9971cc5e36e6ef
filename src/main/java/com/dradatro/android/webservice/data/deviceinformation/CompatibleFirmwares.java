package com.dradatro.android.webservice.data.deviceinformation;

/**
 * A firmware the backend offers for a device: its version, where to download it, its MD5
 * checksum and whether the update is mandatory.
 */
public class CompatibleFirmwares {
    private String fwVersion;
    private String url;
    private String md5;
    private Boolean mandatory;

    public String getFwVersion() {
        return fwVersion;
    }

    public void setFwVersion(String fwVersion) {
        this.fwVersion = fwVersion;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public Boolean getMandatory() {
        return mandatory;
    }

    public void setMandatory(Boolean mandatory) {
        this.mandatory = mandatory;
    }

    @Override
    public String toString() {
        return "CompatibleFirmwares [fwVersion=" + fwVersion + ", url=" + url + ", md5=" + md5 + ", mandatory=" + mandatory + "]";
    }
}
